/*
 * Holds one hearing assessment record; every field has a default, so Firestore's toObject can
 * build it without arguments.
 */
package com.evvivik.progress.models

import com.evvivik.hearingassessment.model.AssessmentModeData

data class AssessmentModel(
    val date: String? = "",
    @JvmField val isGoodHearing: Boolean? = false,
    val left: AssessmentModeData? = null,
    val right: AssessmentModeData? = null,
    val user: String? = "",
    val total_hearing_score:Float = 0.0f,
    var program:String? = ""
)
