/*
 * Passes notification switch changes to NotificationRepo and asks it to load the stored push and
 * voice settings into the two LiveData fields. Observers see those values only after
 * getNotificationEnabled has been called.
 */
package com.evvivik.setting.notifications.viewmodel

import androidx.lifecycle.MutableLiveData

import com.evvivik.setting.models.SettingsConstant
import com.evvivik.setting.notifications.models.NotificationRepo
import com.evvivik.shared.viewmodel.BaseViewModel

class NotificationViewModel(private val notificationRepo: NotificationRepo) : BaseViewModel() {
    val pushNotificationCheckLiveData = MutableLiveData<Boolean>()
    val voiceNotificationCheckLiveData = MutableLiveData<Boolean>()

    fun saveNotificationCheck(
        checked: Boolean,
        notificationType: SettingsConstant.NotificationType,
    ) {
        notificationRepo.saveNotificationCheck(checked, notificationType)
    }

    /**
     * Returns nothing; the repo writes its results straight into the LiveData objects handed to
     * it.
     */
    fun getNotificationEnabled() {
        notificationRepo.getNotificationCheck(
            pushNotificationCheckLiveData,
            voiceNotificationCheckLiveData
        )
    }
}
