/*
 * Holds one person's hearing results: a per-frequency map, a float score, two weakest dbr and
 * frequency pairs, and two nullable targeted frequencies.
 */
package com.evvivik.hearingassessment.model

data class AssessmentModeData(
    val hearing_data: HashMap<String, Int>? = null,
    val hearing_score_v1: Float = 0f,
    val weakest_dbr: Int = 0,
    val weakest_frequency: Int = 0,
    val weakest_dbr_2: Int = 0,
    val weakest_frequency_2: Int = 0,
    val targeted_frequency: Int? = 0,
    val targeted_frequency_2: Int? = 0
)
