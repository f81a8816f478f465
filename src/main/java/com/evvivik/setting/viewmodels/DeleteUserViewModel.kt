/*
 * Deletes the signed-in user's account in two stages. First it removes this device's document from
 * the notifications collection, keyed by the device UUID. Only if that succeeds does
 * sendDeleteUserRequest refresh the ID token and send the uid and stored subscription id to
 * DeleteUserRepo inside viewModelScope. Every failure sets errorLiveData to the generic error
 * string and hides progressBar, while a successful response posts true to successLiveData.
 */
package com.evvivik.setting.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evvivik.R
import com.evvivik.onboarding.models.User
import com.evvivik.setting.models.DeleteUserRepo
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.viewmodel.BaseViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class DeleteUserViewModel(private val deleteUserRepo: DeleteUserRepo) : BaseViewModel() {
    /**
     * Receives true only after the repository returns a successful response; failures never post
     * false here.
     */
    val successLiveData = MutableLiveData<Boolean>()

    fun deleteNotificationDocument() {
        val auth = FirebaseAuth.getInstance()
        val db = FirebaseFirestore.getInstance()
        // Without a signed-in user the call returns silently, with no progress shown and no error.
        auth.currentUser?.let {
            progressBar.postValue(true)
            db.collection("notifications").document(Utils.getDeviceUUID()).delete()
                .addOnSuccessListener {
                    // Account deletion starts only after the notification document is gone, so a
                    // failed delete leaves the account untouched.
                    sendDeleteUserRequest()
                }
                .addOnFailureListener { e ->
                    e.printStackTrace()
                    errorLiveData.value = R.string.something_went_wrong
                    progressBar.postValue(false)
                }
        }
    }

    private fun sendDeleteUserRequest() {
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        firebaseUser?.let {
            // Passing true forces a token refresh rather than reusing a cached one.
            it.getIdToken(true).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val idToken: String? = task.result?.token
                    idToken?.let { token ->
                        progressBar.postValue(true)
                        viewModelScope.launch {
                            try {
                                // The subscription id is awaited inside the try, so a failed
                                // Firestore read in getUserSubscriptionIdForWeb lands in the catch
                                // below and reports the generic error.
                                val  body =  hashMapOf("id" to firebaseUser.uid,"subscription_id" to getUserSubscriptionIdForWeb())
                                val response = deleteUserRepo.deleteUser(token,body)
                                if (response.isSuccessful) {
                                    successLiveData.postValue(response.isSuccessful)
                                    progressBar.postValue(false)
                                } else {
                                    errorLiveData.value = R.string.something_went_wrong
                                    progressBar.postValue(false)
                                }
                            } catch (e: Exception) {
                                errorLiveData.value = R.string.something_went_wrong
                                progressBar.postValue(false)
                            }
                        }
                    }
                } else {
                    errorLiveData.value = R.string.something_went_wrong
                    progressBar.postValue(false)
                }
            }
        }
    }

    /** Waits for the user document, so the request carries the stored subscription id. */
    private suspend fun getUserSubscriptionIdForWeb(): String {
        var subscriptionId = ""
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        firebaseUser?.let {
            val db = FirebaseFirestore.getInstance()
            // await suspends until the users document arrives; a failed read is not caught here
            // and propagates to the caller.
            db.collection("users").document(firebaseUser.uid).get().await().let {
                try {
                    val user = it.toObject(User::class.java)
                    if (user?.subscribed == true) {
                        // Only subscribed users contribute a subscription id; otherwise, or when
                        // conversion fails, the initial value is returned.
                        subscriptionId = it.get("subscriptionId") as String
                    }
                } catch (e: Exception) {
                    errorLiveData.value = R.string.something_went_wrong
                }
            }
        }
        return subscriptionId
    }

}
