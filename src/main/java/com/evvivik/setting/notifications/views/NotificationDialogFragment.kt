/*
 * A dialog with two switches for push and voice notifications, backed by a NotificationViewModel
 * that Koin injects. Listeners and observers are attached in onViewCreated. On each onStart the
 * view model loads the stored settings, and the LiveData values it sets flip the switches.
 * Toggling a switch saves the new state through the view model, tagged with its notification type.
 */
package com.evvivik.setting.notifications.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evvivik.databinding.NotificationDialogFragmentBinding
import com.evvivik.setting.models.SettingsConstant
import com.evvivik.setting.notifications.viewmodel.NotificationViewModel
import com.evvivik.shared.views.BaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationDialogFragment :
    BaseDialogFragment<NotificationDialogFragmentBinding>() {
    companion object {
        fun newInstance() =
            NotificationDialogFragment()
    }

    private val viewModel by viewModel<NotificationViewModel>()
    override fun getBindingInflater():
            (inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) -> NotificationDialogFragmentBinding =
        NotificationDialogFragmentBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        initObservers()
    }

    private fun initObservers() {
        with(viewModel) {
            // The fragment itself is the lifecycle owner here, so updates arrive only while the
            // dialog is started.
            pushNotificationCheckLiveData.observe(this@NotificationDialogFragment) {
                binding.switchPushNotification.isChecked = it
            }
            voiceNotificationCheckLiveData.observe(this@NotificationDialogFragment) {
                binding.switchVoiceNotification.isChecked = it
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // This runs on every start, so the switches are refreshed from stored values each time the
        // dialog becomes visible again.
        viewModel.getNotificationEnabled()
    }

    private fun bindListeners() {
        binding.btnNotiBack.setOnClickListener {
            dismiss()
        }
        // Android also fires this listener when an observer changes isChecked in code, so a loaded
        // value is passed back to be saved with the same state.
        binding.switchPushNotification.setOnCheckedChangeListener { compoundButton, isChecked ->
            viewModel.saveNotificationCheck(
                isChecked,
                SettingsConstant.NotificationType.PUSH_NOTIFICATION
            )
        }
        binding.switchVoiceNotification.setOnCheckedChangeListener { compoundButton, isChecked ->
            viewModel.saveNotificationCheck(
                isChecked,
                SettingsConstant.NotificationType.VOICE_NOTIFICATION
            )
        }
    }
}
