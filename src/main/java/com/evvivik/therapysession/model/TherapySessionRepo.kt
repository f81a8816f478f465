/*
 * Tracks how many seconds of therapy were taken today and copies that total into a per-user
 * Firestore record keyed by the current date. The timer counts down from
 * THERAPY_SESSION_TOTAL_DURATION. Callers set currentTherapyTimerProgress, and each save adds the
 * drop since the previous save to the running total. fetchTherapySessionTime needs to run first,
 * so that the total and the timer resume from today's stored duration before a save replaces it.
 */
package com.evvivik.therapysession.model

import com.evvivik.shared.utility.Utils
import com.evvivik.therapysession.model.TherapySessionConstants.COLLECTION_THERAPY_SESSIONS
import com.evvivik.therapysession.model.TherapySessionConstants.KEY_DURATION
import com.evvivik.therapysession.model.TherapySessionConstants.THERAPY_SESSION_TOTAL_DURATION
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

class TherapySessionRepo {
    private var therapyTotalTakenTime = 0L
    /**
     * Timer value at the last save; its gap to currentTherapyTimerProgress is time not yet
     * counted.
     */
    private var previousTherapyTimerProgress = THERAPY_SESSION_TOTAL_DURATION
    var currentTherapyTimerProgress = THERAPY_SESSION_TOTAL_DURATION

    /**
     * Adds the therapy time taken since the last save to today's total and stores today's record
     */
    fun saveTherapySessionTime(therapySessionCompleted: Boolean) {
        // With previous 3600 and current 3000 this adds 600 seconds; 3000 then becomes the
        // baseline, so those seconds are not counted twice.
        therapyTotalTakenTime += getTherapyTakenTime()
        previousTherapyTimerProgress = currentTherapyTimerProgress
        if (therapySessionCompleted) {
            resetTherapySessionTimer()
        }
        // save session to server

        val user = FirebaseAuth.getInstance().currentUser
        user?.let {
            val db = FirebaseFirestore.getInstance()
            val today = Utils.getCurrentDate()
            val post = hashMapOf(
                "date" to today,
                "duration" to therapyTotalTakenTime,
                "user" to user.uid
            )
            // set replaces today's whole document, so the stored duration is the running total,
            // not an increment.
            db.collection(COLLECTION_THERAPY_SESSIONS).document(user.uid).collection("records")
                .document(today).set(post)
        }
    }

    private fun getTherapyTakenTime(): Long = previousTherapyTimerProgress - currentTherapyTimerProgress

    /**
     * Clear and reset therapy session progress
     */
    fun clearTherapyData() {
        therapyTotalTakenTime = 0L
        resetTherapySessionTimer()
    }

    private fun resetTherapySessionTimer() {
        previousTherapyTimerProgress = THERAPY_SESSION_TOTAL_DURATION
        currentTherapyTimerProgress = THERAPY_SESSION_TOTAL_DURATION
    }

    /**
     * Set therapy session timer progress from today's saved record
     */
    fun fetchTherapySessionTime(fetchTherapyCallback: () -> Unit) {
        // Resets first, so a missing record or a failed read leaves a fresh one-hour timer. With
        // no signed-in user the callback is never called.
        clearTherapyData() // reset old values
        val user = FirebaseAuth.getInstance().currentUser
        user?.let {
            val db = FirebaseFirestore.getInstance()
            val today = Utils.getCurrentDate()
            val ref = db.collection(COLLECTION_THERAPY_SESSIONS).document(user.uid).collection("records").document(today)
            ref.get().addOnSuccessListener {
                if (it.exists()) {
                    parseTherapyTakenTime(it.get(KEY_DURATION) as Long)
                }
                fetchTherapyCallback()
            }.addOnFailureListener {
                fetchTherapyCallback()
            }
        }
    }

    fun therapyTakenTime(): Long = therapyTotalTakenTime

    private fun parseTherapyTakenTime(duration: Long) {
        therapyTotalTakenTime = duration
        // Only the part of the total inside the current hour moves the timer: 4500 stored seconds
        // give 900, so the countdown resumes at 2700.
        val seconds = duration % THERAPY_SESSION_TOTAL_DURATION
        previousTherapyTimerProgress -= seconds
        currentTherapyTimerProgress = previousTherapyTimerProgress
    }

    fun resetInActiveDays() {
        // Stored as the integer 0 in the user's document; Firestore update fails if that document
        // does not exist.
        val map: HashMap<String, Any> = hashMapOf("inactive_days" to 0) //integer
        val user = FirebaseAuth.getInstance().currentUser
        user?.let {
            FirebaseFirestore.getInstance().collection("users").document(user.uid).update(map)
        }
    }
}
