package com.evvivik.frequencytargeting.models

import android.util.Log
import com.evvivik.progress.models.AssessmentModel
import com.evvivik.shared.utility.EvviVikPref
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query

/**
 * Reads the targets of the latest assessment record and keeps the user's new picks in the
 * preferences, where SliderPageHelper builds the targeted assessment's pages from them and
 * HearingAssessmentRepo copies them into the next record.
 */
class FrequencyTargetingRepo {

    /**
     * Reads the latest record of assessments/{uid}/records, the same query as
     * HearingAssessmentRepo.fetchAssessmentValues. The callback runs on the main thread (Firestore
     * task listeners do) and always runs once: with null when no user is signed in, the query fails,
     * there is no record or it cannot be mapped, so the caller can clear its progress state.
     */
    fun fetchAssessmentValues(callback: (AssessmentModel?) -> Unit) {
        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            callback(null)
            return
        }
        FirebaseFirestore.getInstance()
            .collection("assessments").document(user.uid)
            .collection("records")
            .orderBy("date", Query.Direction.DESCENDING)
            .limit(1)
            .get()
            .addOnCompleteListener {
                var assessment: AssessmentModel? = null
                if (it.isSuccessful) {
                    val documents = it.result?.documents
                    if (!documents.isNullOrEmpty()) {
                        try {
                            assessment = documents[0].toObject(AssessmentModel::class.java)
                        } catch (e: Exception) {
                            Log.e("FrequencyTargetingRepo", "Assessment record could not be read", e)
                        }
                    }
                }
                callback(assessment)
            }
    }

    /**
     * Stores the four targets in Hz, under the keys every reader uses. Argument order is left,
     * right, then left 2, right 2, as FrequencyTargetingViewModel passes them.
     */
    fun saveFrequenciesLocally(
        leftFrequency: Int,
        rightFrequency: Int,
        leftFrequency2: Int,
        rightFrequency2: Int
    ) {
        EvviVikPref.put("left_frequency", leftFrequency)
        EvviVikPref.put("right_frequency", rightFrequency)
        EvviVikPref.put("left_frequency_2", leftFrequency2)
        EvviVikPref.put("right_frequency_2", rightFrequency2)
    }
}
