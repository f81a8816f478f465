package com.evvivik.therapysession.service

import com.evvivik.shared.services.EvviVikObservable

/**
 * An implementation of the therapy status observer.
 */
class TherapySessionStatusObserver : EvviVikObservable<TherapySessionStatusObserver>(
    TherapySessionStatusObserver::class.java
) {
    /**
     * A boolean that represents that the therapy is in progress, set to true when the therapy
     * starts and false when it is stopped.
     */
    var therapyInProgress = false

    /**
     * Sets the [therapyInProgress] status.
     *
     * @param therapyInProgress the status of the therapy playback.
     */
    fun toggleTherapyInProgressStatus(therapyInProgress: Boolean) {
        // Posting the current status again is dropped, so listeners hear only real transitions.
        // For example, two starts in a row notify once.
        if (this.therapyInProgress != therapyInProgress) {
            val oldTherapyInProgress = this.therapyInProgress
            this.therapyInProgress = therapyInProgress
            propertyChange(
                "therapyInProgress",
                oldTherapyInProgress,
                therapyInProgress
            )
        }
    }
}
