package com.evvivik.therapysession.service

import com.evvivik.shared.services.EvviVikObservable

/**
 * An implementation of the Therapy Session observer.
 */
class TherapySessionObserver : EvviVikObservable<TherapySessionObserver>(
    TherapySessionObserver::class.java
) {
    /**
     * A boolean that represents if the therapy session has completed successfully.
     */
    var therapySessionCompleted = false

    /**
     * Sets a new therapy session completed status.
     *
     * @param therapySessionCompleted the status of therapy session completion.
     */
    fun postTherapySessionCompleted(therapySessionCompleted: Boolean) {
        // Captures the old value first so the change event carries both states. This runs on every
        // post, with no equality check.
        val oldTherapySessionCompleted = this.therapySessionCompleted
        this.therapySessionCompleted = therapySessionCompleted
        // Listeners receive this name as the property key, so it must stay in step with what they
        // filter on.
        propertyChange(
            "therapySessionCompleted",
            oldTherapySessionCompleted,
            therapySessionCompleted
        )
    }
}
