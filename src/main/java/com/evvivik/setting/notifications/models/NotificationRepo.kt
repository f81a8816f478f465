package com.evvivik.setting.notifications.models

import androidx.lifecycle.MutableLiveData
import com.evvivik.setting.models.SettingsConstant.NotificationType
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

class NotificationRepo {

    companion object {
        /**
         * Save and read share these Firestore field names; renaming one leaves already stored
         * values unread.
         */
        const val IS_NOTIFICATION_ENABLE = "notifications_enabled"
        const val IS_VOICE_NOTIFICATION_ENABLE = "voice_notifications_enabled"
    }


    /**
     * Saves the toggle state of the given notification type to the current user's Firestore document.
     * Does nothing when no user is signed in; success and failure are ignored.
     */
    fun saveNotificationCheck(checked: Boolean, notificationType: NotificationType) {
        val mAuth = FirebaseAuth.getInstance()
        val firebaseFirestore = FirebaseFirestore.getInstance()

        mAuth.currentUser?.let { user ->

            val notificationData: HashMap<String, Any> = when(notificationType) {
                NotificationType.PUSH_NOTIFICATION -> hashMapOf(
                    IS_NOTIFICATION_ENABLE to checked
                )
                NotificationType.VOICE_NOTIFICATION -> hashMapOf(
                    IS_VOICE_NOTIFICATION_ENABLE to checked
                )
            }

            // update changes only the given field, so the other toggle keeps its stored value; it
            // does not create a missing user document.
            firebaseFirestore.collection("users").document(user.uid)
                .update(notificationData)
                .addOnSuccessListener { }
                .addOnFailureListener { }
        }
    }

    /**
     * Reads the notification toggle states from the current user's Firestore document and posts
     * each one that is present to its LiveData.
     */
    fun getNotificationCheck(
        notificationCheckLiveData: MutableLiveData<Boolean>,
        voiceNotificationCheckLiveData: MutableLiveData<Boolean>
    ) {
        FirebaseAuth.getInstance().currentUser?.let { user ->
            FirebaseFirestore.getInstance().collection("users").document(user.uid)
                .get().addOnSuccessListener { snapshot ->
                    if (snapshot.exists() && snapshot.contains(IS_NOTIFICATION_ENABLE)) {
                        // The field must hold a boolean; a null or any other stored type makes the
                        // cast throw. An absent field leaves the LiveData unchanged.
                        notificationCheckLiveData.value = snapshot.get(IS_NOTIFICATION_ENABLE) as Boolean
                    }
                    if (snapshot.exists() && snapshot.contains(IS_VOICE_NOTIFICATION_ENABLE)) {
                        voiceNotificationCheckLiveData.value = snapshot.get(IS_VOICE_NOTIFICATION_ENABLE) as Boolean
                    }
                }
        }
    }
}
