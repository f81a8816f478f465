/*
 * Stores the session-timeout flag and notifies listeners with its previous and new value;
 * reposting the same value notifies nobody.
 */
package com.evvivik.shared.services

class SessionTimeoutObserver : EvviVikObservable<SessionTimeoutObserver>(SessionTimeoutObserver::class.java) {
    var sessionTimedOut: Boolean = false

    fun postSessionTimedout(isSessionTimedOut: Boolean) {
        val oldValue = sessionTimedOut
        this.sessionTimedOut = isSessionTimedOut
        propertyChange("sessionTimedOut", oldValue, isSessionTimedOut)

    }
}
