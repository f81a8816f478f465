package com.evvivik.onboarding.views

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.evvivik.databinding.FragmentNotificationPermissionBinding
import com.evvivik.shared.views.BaseActivity
import com.evvivik.shared.views.BaseFragment

/**
 * Onboarding step after the first hearing score (TestimonialsFragment, HearingScorePopup): asks
 * for permission to post the therapy reminders, then goes on to TipsFragment, which ends
 * onboarding. The host must be a BaseActivity.
 */
class NotificationPermissionFragment : BaseFragment<FragmentNotificationPermissionBinding>() {

    companion object {
        fun newInstance() = NotificationPermissionFragment()
    }

    // Registered while the fragment is created, as the Activity Result API requires. Granted or
    // not, onboarding goes on; without the permission the reminders are simply not shown.
    private val requestNotificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            showTipsFragment()
        }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentNotificationPermissionBinding {
        return FragmentNotificationPermissionBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing to ask below API 33 or when already granted, so the step is passed over.
        if (!isPermissionNeeded()) {
            showTipsFragment()
            return
        }
        binding.btnAllow.setOnClickListener {
            requestNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        binding.btnNotNow.setOnClickListener {
            showTipsFragment()
        }
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); earlier versions
     * grant notifications at install.
     */
    private fun isPermissionNeeded(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
    }

    private fun showTipsFragment() {
        (activity as? BaseActivity)?.replaceFragment(false, TipsFragment.newInstance(), true)
    }
}
