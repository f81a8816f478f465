/*
 * Reads the signed-in user's progress data from Firestore, keyed by the user's uid, and hands it
 * to caller-supplied callbacks. getProgressStats, getHearingScoreData and getCurrentMonthStats
 * attach live snapshot listeners whose handles are kept in fields, so their callbacks fire again
 * on each document change until removeListeners runs; the other fetch methods read once. Each
 * fetch method does nothing when no user is signed in, and its callback then never fires.
 * Failures, mapping exceptions, missing documents and empty results all reach the callback as
 * null.
 */
package com.evvivik.progress.models

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query

class ProgressRepo {
    /**
     * Registration handles are kept only so that removeListeners can detach the matching live
     * listeners.
     */
    private var progressStatsListener: ListenerRegistration? = null
    private var latestAssessmentListener: ListenerRegistration? = null
    private var currentMonthListener: ListenerRegistration? = null
    fun getProgressStats(progressStatsCallback: (ProgressStatsModel?) -> Unit) {
        // Inside run, uid is the signed-in FirebaseUser's id; a null user skips the whole body.
        FirebaseAuth.getInstance().currentUser?.run {
            progressStatsListener = FirebaseFirestore.getInstance()
                .collection(ProgressConstants.COLLECTION_PROGRESS_STATS)
                .document(uid)
                .addSnapshotListener { value, _ ->
                    try{
                        // toObject returns null for a missing document and throws when fields
                        // cannot map onto the model, and the catch turns that into null too; a
                        // listener error also arrives here as a null value.
                        progressStatsCallback(value?.toObject(ProgressStatsModel::class.java))
                    }
                    catch (e:Exception){
                        progressStatsCallback(null)
                    }
                }
        }
    }

    /**
     * Follows the same live pattern as getProgressStats, on the single per-user document in
     * latest_assessments.
     */
    fun getHearingScoreData(hearingScoreCallback: (AssessmentModel?) -> Unit) {
        FirebaseAuth.getInstance().currentUser?.run{
            latestAssessmentListener = FirebaseFirestore.getInstance()
                .collection(ProgressConstants.COLLECTION_LATEST_ASSESSMENT)
                .document(uid)
                .addSnapshotListener { value, _ ->
                    try{
                        hearingScoreCallback(value?.toObject(AssessmentModel::class.java))
                    }
                    catch (e:Exception){
                        hearingScoreCallback(null)
                    }
                }
        }
    }

    /**
     * Reads every assessment record for the user once, newest date first.
     */
    fun getAssessmentDates(assessmentDataCallback: (ArrayList<AssessmentModel>?) -> Unit) {
        FirebaseAuth.getInstance().currentUser?.run{
            FirebaseFirestore.getInstance()
                .collection(ProgressConstants.COLLECTION_ASSESSMENT)
                .document(uid).collection(ProgressConstants.COLLECTION_RECORDS)
                .orderBy(ProgressConstants.FIELD_DATE, Query.Direction.DESCENDING)
                .get().addOnSuccessListener {
                    val assessments: List<AssessmentModel> =
                        it.toObjects(AssessmentModel::class.java)
                    // An empty result is reported as null, the same as a failed query, so callers
                    // cannot tell the two apart.
                    if (assessments.isNotEmpty()) {
                        assessmentDataCallback(assessments as ArrayList<AssessmentModel>)
                    } else {
                        assessmentDataCallback(null)
                    }
                }.addOnFailureListener {
                    assessmentDataCallback(null)
                }
        }
    }


    /**
     * Keeps only records whose duration is at least STREAK_LIMIT_DURATION (1800); for example, a
     * record with duration 1799 is left out.
     */
    fun getTherapySessionDates(therapySessionsCallback: (ArrayList<TherapySessionModel>?) -> Unit) {
        FirebaseAuth.getInstance().currentUser?.run{
            FirebaseFirestore.getInstance()
                .collection("therapy_sessions")
                .document(uid).collection(ProgressConstants.COLLECTION_RECORDS)
                .whereGreaterThanOrEqualTo(ProgressConstants.FIELD_DURATION,ProgressConstants.STREAK_LIMIT_DURATION)
                .get().addOnSuccessListener {
                    val sessions: List<TherapySessionModel> =
                        it.toObjects(TherapySessionModel::class.java)
                    if (sessions.isNotEmpty()) {
                        therapySessionsCallback(sessions as ArrayList<TherapySessionModel>)
                    } else {
                        therapySessionsCallback(null)
                    }
                }.addOnFailureListener {
                    therapySessionsCallback(null)
                }
        }
    }

    /**
     * Looks up the record whose date field equals the given string exactly.
     */
    fun getAssessmentDataOnDate(date:String, assessmentCallback: (AssessmentModel?) -> Unit){
        FirebaseAuth.getInstance().currentUser?.run{
            FirebaseFirestore.getInstance()
                .collection(ProgressConstants.COLLECTION_ASSESSMENT)
                .document(uid).collection(ProgressConstants.COLLECTION_RECORDS)
                .whereEqualTo(ProgressConstants.FIELD_DATE,date)
                .get().addOnSuccessListener {
                    val assessments: List<AssessmentModel> =
                        it.toObjects(AssessmentModel::class.java)
                    if (assessments.isNotEmpty()) {
                        // With several matches only the first is used; without orderBy, Firestore
                        // returns them in document ID order.
                        assessmentCallback(assessments[0])
                    } else {
                        assessmentCallback(null)
                    }
                }.addOnFailureListener {
                    assessmentCallback(null)
                }
        }
    }

    /**
     * The month string is used directly as the document ID under the user's monthly records, and
     * the handle is kept for removeListeners.
     */
    fun getCurrentMonthStats(month:String, monthlyStatsCallback: (MonthlyStatsModel?) -> Unit){
        FirebaseAuth.getInstance().currentUser?.run{
            currentMonthListener = FirebaseFirestore.getInstance()
                .collection(ProgressConstants.COLLECTION_MONTHLY_STATS)
                .document(uid).collection(ProgressConstants.COLLECTION_RECORDS)
                .document(month)
                .addSnapshotListener { value, _ ->
                    try{
                        monthlyStatsCallback(value?.toObject(MonthlyStatsModel::class.java))
                    }
                    catch (e:Exception){
                        monthlyStatsCallback(null)
                    }
                }
        }
    }


    /**
     * Reads the same monthly document as getCurrentMonthStats, but only once, so no handle is
     * stored and nothing needs removing.
     */
    fun getMonthlyStats(month:String, monthlyStatsCallback: (MonthlyStatsModel?) -> Unit){
        FirebaseAuth.getInstance().currentUser?.run{
           FirebaseFirestore.getInstance()
                .collection(ProgressConstants.COLLECTION_MONTHLY_STATS)
                .document(uid).collection(ProgressConstants.COLLECTION_RECORDS)
                .document(month)
                .get().addOnSuccessListener {
                    // A missing month document gives null from toObject, and a mapping exception
                    // is also turned into null.
                    try{
                        monthlyStatsCallback(it.toObject(MonthlyStatsModel::class.java))
                    }
                    catch (e:Exception){
                        monthlyStatsCallback(null)
                    }

                }.addOnFailureListener {
                    monthlyStatsCallback(null)
                }
        }
    }

    /**
     * Detaches all three live listeners; null handles are skipped, so calling this before any
     * listener was attached does nothing.
     */
    fun removeListeners(){
        latestAssessmentListener?.remove()
        progressStatsListener?.remove()
        currentMonthListener?.remove()
    }
}
