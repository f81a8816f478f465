/*
 * Holds session counts, durations in seconds, Firestore collection and key names and a few links,
 * all in one singleton object. Beside the constants, the object also carries mutable state that
 * every caller in the process shares.
 */
package com.evvivik.therapysession.model

import com.evvivik.therapysession.service.MediaPlayerObserver

object TherapySessionConstants {
    const val START = "start"
    const val STOP = "stop"
    const val MAX_SESSIONS_FOR_FREQUENCY_PROGRAMS = 45
    const val SESSIONS_FOR_FREQUENCY_PROGRAMS = 30
    const val AVG_SESSIONS_FOR_RATING = 90
    const val AVG_SESSIONS_FOR_FREQUENCY_TARGETING = 35
    const val MINIMUM_SESSIONS_FOR_FREQUENCY_TARGETING = 21
    const val MIN_SESSIONS_FOR_RATING = 45


    const val THERAPY_MINIMUM_COMPLETE = 1800
    /**
     * The repo counts its timer down from this one-hour value, and THERAPY_MINIMUM_COMPLETE is
     * half of it.
     */
    const val THERAPY_SESSION_TOTAL_DURATION = 3600L  // seconds

    const val REMAINING_SESSIONS = "remaining_therapy_sessions"
    const val MAX_SESSIONS_FOR_RATING = 135
    const val KEY_DURATION = "duration"
    const val COLLECTION_THERAPY_SESSIONS = "therapy_sessions"
    const val vibrationTime = 250L
    /**
     * Created once, when the object is first used, so every caller gets the same observer.
     */
    val mediaPlayerObserver = MediaPlayerObserver()
    /**
     * Any code can change these, and they live only as long as the process.
     */
    var therapySessionCount = 0
    var shouldResetDate = false
    const val CONTACT_US_LINK = "https://app.example/contact/"
    const val FAQS_LINK = "https://app.example/faq/"
    const val HOW_TO_USE_LINK = "https://www.youtube.com/watch?v=awIQDF5TZ5I&t=4s"
}
