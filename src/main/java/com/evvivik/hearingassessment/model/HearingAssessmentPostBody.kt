/*
 * Request body carrying five nullable integer values per ear plus a date string.
 */
package com.evvivik.hearingassessment.model

data class HearingAssessmentPostBody(
    val left1: Int?,
    val left2: Int?,
    val left3: Int?,
    val left4: Int?,
    val left5: Int?,
    val right1: Int?,
    val right2: Int?,
    val right3: Int?,
    val right4: Int?,
    val right5: Int?,
    val date: String
)
