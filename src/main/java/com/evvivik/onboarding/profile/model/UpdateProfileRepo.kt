/*
 * Keeps the signed-in user's profile in step with Firebase: it writes edited fields to the user's
 * document in "users", reads that document back as a User, and signs out. Results reach the caller
 * through the LiveData or callback passed in, set from Firebase task listeners. updateData uses
 * the db and auth fields, which updateProfileFireStore assigns before calling it.
 */
package com.evvivik.onboarding.profile.model

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.evvivik.onboarding.models.User
import com.evvivik.shared.network.apis.ApiInterface
import com.evvivik.shared.utility.Utils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

class UpdateProfileRepo(private val apiInterface: ApiInterface) {

    lateinit var db: FirebaseFirestore
    lateinit var auth: FirebaseAuth

    fun updateProfileFireStore(
        updateProfileDataModel: UpdateProfileDataModel,
        updatedLiveData: MutableLiveData<Boolean>,
        errorData: MutableLiveData<String>?
    ) {
        auth = FirebaseAuth.getInstance()
        db = FirebaseFirestore.getInstance()
        // Email and names are sent only when both email and first name are present; otherwise only
        // birth_year and gender go, so names stay unchanged. A null lastName is written as null.
        val profileFields: HashMap<String, Any?> =
            if (updateProfileDataModel.email != null && updateProfileDataModel.firstName != null) {
                hashMapOf(
                    "email" to updateProfileDataModel.email,
                    "first_name" to updateProfileDataModel.firstName,
                    "last_name" to updateProfileDataModel.lastName,
                    "birth_year" to updateProfileDataModel.age,
                    "gender" to updateProfileDataModel.gender
                )

            } else {
                hashMapOf(
                    "birth_year" to updateProfileDataModel.age,
                    "gender" to updateProfileDataModel.gender
                )
            }

        // The auth email changes first, and the Firestore write runs only after that succeeds.
        // With no current user, no listener is attached and neither LiveData is set.
        if (updateProfileDataModel.email != null) {
            auth.currentUser?.updateEmail(updateProfileDataModel.email)
                ?.addOnSuccessListener {
                    updateData(profileFields, updatedLiveData)
                }
                ?.addOnFailureListener {
                    updatedLiveData.value = false
                    errorData?.value = it.message

                }
        } else {
            updateData(profileFields, updatedLiveData)
        }

    }

    private fun updateData(
        dataMap: HashMap<String, Any?>,
        updatedLiveData: MutableLiveData<Boolean>
    ) {
        // With no signed-in user nothing is posted. Firestore's update fails on a missing
        // document, which posts false.
        auth.currentUser?.let { user ->
            db.collection("users").document(user.uid).update(dataMap)
                .addOnSuccessListener {
                    updatedLiveData.value = true
                }
                .addOnFailureListener {
                    updatedLiveData.value = false
                }
        }
    }

    /**
     * Null is posted on a read failure or a mapping exception; with no signed-in user a session
     * timeout is also posted.
     */
    fun getCurrentUser(getUserLiveData: MutableLiveData<User>) {
        FirebaseAuth.getInstance().currentUser?.let { user ->
            db = FirebaseFirestore.getInstance()
            val docRef = db.collection("users").document(user.uid)
            docRef.get()
                .addOnSuccessListener { document ->
                    try {
                        // toObject returns null for a document that does not exist, so null is
                        // posted then too.
                        val userResponse = document.toObject(User::class.java)
                        getUserLiveData.value = userResponse
                    } catch (ex: Exception) {
                        getUserLiveData.value = null
                    }

                }
                .addOnFailureListener {
                    getUserLiveData.value = null
                }
        } ?: run {
            getUserLiveData.value = null
            Utils.sessionTimedOutObserver.postSessionTimedout(true)
        }
    }

    /**
     * Only after this device's notification document, keyed by its UUID, is deleted does the user
     * get signed out and onLogoutSuccess run. If the delete fails, the user stays signed in and
     * the callback never runs.
     */
    fun deleteNotificationDocument(onLogoutSuccess: () -> Unit) {
        val auth = FirebaseAuth.getInstance()
        val firestore = FirebaseFirestore.getInstance()

        auth.let {
            if (it.currentUser != null) {
                firestore.collection("notifications").document(Utils.getDeviceUUID())
                    .delete()
                    .addOnSuccessListener {
                        // Sign out once this device's notification document is removed
                        auth.signOut()
                        onLogoutSuccess.invoke()
                    }
                    .addOnFailureListener {
                        it.printStackTrace()
                        Log.e("test", "exception")
                    }
            }
        }
    }

    /**
     * Signs out at once and leaves the notification document in place.
     */
    fun logout(onLogoutSuccess: () -> Unit) {
        FirebaseAuth.getInstance().signOut()
        onLogoutSuccess.invoke()
    }
}
