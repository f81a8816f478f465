/*
 * Pairs a nullable count with a date string; both default to null.
 */
package com.evvivik.onboarding.models

data class TherapyCountInfo (
    var count: Int? = null,
    var last_counter_date: String? = null
)
