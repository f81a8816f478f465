/*
 * Keeps the signed-in user's Firestore records for the home screen. It stores this device's
 * messaging token, loads the user profile and resets the inactivity count. Each method checks the
 * current Firebase user and touches Firestore only when one is signed in. Only profile loading
 * reports a missing user, through the session-timeout observer. The writes are started and not
 * observed, while the profile read answers later through a callback.
 */
package com.evvivik.home.models

import com.evvivik.onboarding.models.User
import com.evvivik.shared.network.apis.ApiInterface
import com.evvivik.shared.utility.Utils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

class HomeRepo(private val apiInterface: ApiInterface) {

    companion object{
        const val NOTIFICATIONS = "notifications"
        const val USER = "user"
        const val FCM_TOKEN = "fcm_token"
    }

    fun saveFCMToken(token: String) {
        val firebaseAuth = FirebaseAuth.getInstance()
        val firestore = FirebaseFirestore.getInstance()
        if (firebaseAuth.currentUser != null){
            val notification: MutableMap<String, Any?> = hashMapOf()
            notification[FCM_TOKEN] = token
            notification[USER] = firebaseAuth.currentUser!!.uid
            // The document is keyed by device and not by user, so a later sign-in on the same
            // device takes it over; set replaces the whole document.
            firestore.collection(NOTIFICATIONS).document(Utils.getDeviceUUID()).set(notification)
        }

    }

    fun getCurrentUser(currentUserCallback: (User?)->Unit){
        val firebaseAuth = FirebaseAuth.getInstance()
        if (firebaseAuth.currentUser != null){
            val firestore = FirebaseFirestore.getInstance()
            val users = firestore.collection("users").document(firebaseAuth.currentUser!!.uid).get()
            users.addOnSuccessListener {
                try {
                    // toObject gives null for a missing document and throws when fields don't fit
                    // User; the caller receives null in both cases.
                    currentUserCallback(it.toObject(User::class.java))
                }
                catch (ex: Exception){
                    currentUserCallback(null)
                }
            }.addOnFailureListener{
                currentUserCallback(null)
            }
        }
        else
            Utils.sessionTimedOutObserver.postSessionTimedout(true)
    }

    fun resetInActiveDays() {
        val inActiveDaysMap = hashMapOf<String, Any>(
            "inactive_days" to 0
        )
        val firebaseAuth = FirebaseAuth.getInstance()
        if (firebaseAuth.currentUser != null){
            val firestore = FirebaseFirestore.getInstance()
            // update requires an existing user document; if it is missing the write fails without
            // notice, because the task is not observed.
            firestore.collection("users").document(firebaseAuth.currentUser!!.uid).update(inActiveDaysMap)
        }
    }
}
