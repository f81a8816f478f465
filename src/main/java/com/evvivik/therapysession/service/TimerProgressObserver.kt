package com.evvivik.therapysession.service

import com.evvivik.shared.services.EvviVikObservable

/**
 * An implementation of the therapy timer progress observer. The event carries no value: listeners
 * read the current progress from TherapySessionRepo when notified.
 */
class TimerProgressObserver : EvviVikObservable<TimerProgressObserver>(
    TimerProgressObserver::class.java
) {
    /**
     * Notifies every listener that the timer advanced. The old and new values always differ, so
     * each call fires (equal values would be dropped by the change support).
     */
    fun triggerTimerProgress() {
        propertyChange("timerProgress", false, true)
    }
}
