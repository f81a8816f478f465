/*
 * Immutable pair of a date string and an Int duration.
 */
package com.evvivik.therapysession.model

data class TherapySessionPostBody(val date: String, val duration: Int)
