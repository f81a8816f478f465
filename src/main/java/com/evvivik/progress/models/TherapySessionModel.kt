/*
 * Holds one session record: date, duration and user, each mutable.
 */
package com.evvivik.progress.models

data class TherapySessionModel(
    var date: String? = null,
    var duration: Int = 0,
    var user: String? = null
)
