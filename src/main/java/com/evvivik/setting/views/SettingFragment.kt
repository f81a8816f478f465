/*
 * A settings screen whose rows open dialogs or start actions. Each dialog goes on
 * childFragmentManager, tagged with its class name, and most openers look up that tag first so
 * that repeated taps do not stack copies. The subscription row picks its dialog from the global
 * SubscriptionConstants state and platform. When the plans dialog reports completion, the media
 * player is paused and the therapy service stopped. Then either the hearing assessment popup is
 * shown or the current program is written to today's Firestore record.
 */
package com.evvivik.setting.views

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evvivik.databinding.FragmentSettingBinding
import com.evvivik.hearingassessment.view.HearingAssessmentPopup
import com.evvivik.home.SpotifyAudioPlayer
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.models.SubscriptionPlatform
import com.evvivik.home.views.HomeActivity
import com.evvivik.setting.notifications.views.NotificationDialogFragment
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.views.BaseFragment
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.subsciptions.views.ExitAppFragment
import com.evvivik.subsciptions.views.SubscriptionDialogFragment
import com.evvivik.subsciptions.views.SubscriptionFragment
import com.evvivik.therapysession.service.TherapySessionService
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore

import org.koin.android.ext.android.getKoin

class SettingFragment : BaseFragment<FragmentSettingBinding>() {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSettingBinding =
        FragmentSettingBinding::inflate

    companion object {
        fun newInstance(): SettingFragment = SettingFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }


    /**
     * The flag is passed as true for IOS and WEB subscribers and as false for ANDROID ones.
     */
    private fun showSubscriptionFragment(isSubscribedFromOtherPlatform: Boolean) {
        val subscriptionFragment = SubscriptionFragment::class.java.name

        if (childFragmentManager.findFragmentByTag(subscriptionFragment) == null) {
            (activity as HomeActivity).removeBillingClient()
            SubscriptionFragment
                .newInstance(isSubscribedFromOtherPlatform)
                .show(
                    childFragmentManager,
                    SubscriptionFragment::class.java.name
                )
        }
    }

    private fun showSubscriptionPlansFragment() {
        val subscriptionFragment = SubscriptionDialogFragment::class.java.name

        if (childFragmentManager.findFragmentByTag(subscriptionFragment) == null) {
            (activity as HomeActivity).removeBillingClient()
            // The plans dialog is given subscriptionCompletedListener, which is the only entry
            // into handleListenerResponse.
            SubscriptionDialogFragment
                .newInstance(
                    subscriptionCompletedListener = subscriptionCompletedListener
                )
                .show(
                    childFragmentManager,
                    SubscriptionDialogFragment::class.java.name
                )
        }
    }

    private fun showTrialExpirationFragment() {
        val expirationFragment = ExitAppFragment::class.java.name
        ExitAppFragment.newInstance()
            .show(childFragmentManager, expirationFragment)
    }

    /**
     * This property is initialised when the fragment is constructed, so it is ready before any
     * click can show the plans dialog.
     */
    private val subscriptionCompletedListener: () -> Unit = {
        handleListenerResponse()
    }

    private fun bindListeners() {

        binding.tvAccountSetting.setOnClickListener {
            if (childFragmentManager.findFragmentByTag(AccountDialogFragment::class.java.name) == null) {
                AccountDialogFragment.newInstance()
                    .show(childFragmentManager, AccountDialogFragment::class.java.name)
            }
        }

        binding.tvSubscriptionSetting.setOnClickListener {
            navigateToSubscriptions()
        }

        binding.tvNotificationSetting.setOnClickListener {
            if (childFragmentManager.findFragmentByTag(NotificationDialogFragment::class.java.name) == null) {
                NotificationDialogFragment.newInstance()
                    .show(
                        childFragmentManager,
                        NotificationDialogFragment::class.java.name
                    )
            }
        }

        binding.tvFaqSetting.setOnClickListener {
            openFAQ()
        }

        binding.tvTermsConditions.setOnClickListener {
            openTermsAndConditions()
        }

        binding.tvPrivacyPolicy.setOnClickListener {
            openPrivacyPolicy()
        }

        binding.tvShare.setOnClickListener {
            shareLink()
        }
    }

    /**
     * Routing examples: FREE opens the plans dialog whatever the platform. For ANDROID,
     * PAST_SUBSCRIBER opens the plans dialog and any other state opens
     * SubscriptionFragment(false). For IOS or WEB, PAST_SUBSCRIBER opens the plans dialog and any
     * other state opens SubscriptionFragment(true).
     */
    private fun navigateToSubscriptions() {
        if (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.FREE)
            showSubscriptionPlansFragment()
        else
            when (SubscriptionConstants.appSubscriptionPlatform) {
                SubscriptionPlatform.ANDROID -> {
                    if (SubscriptionConstants.appSubscriptionState ==
                        AppSubscriptionState.PAST_SUBSCRIBER
                    )
                        showSubscriptionPlansFragment() else showSubscriptionFragment(false)
                }

                SubscriptionPlatform.IOS -> {
                    if (SubscriptionConstants.appSubscriptionState ==
                        AppSubscriptionState.PAST_SUBSCRIBER
                    )
                        showSubscriptionPlansFragment() else
                        showSubscriptionFragment(true)
                }

                SubscriptionPlatform.WEB -> {
                    if (SubscriptionConstants.appSubscriptionState ==
                        AppSubscriptionState.PAST_SUBSCRIBER
                    )
                        showSubscriptionPlansFragment() else
                        showSubscriptionFragment(true)
                }
            }
    }

    private fun stopTherapySessionService() {
        val serviceIntent = Intent(activity, TherapySessionService::class.java)
        // The service is stopped through the host activity, and the call is skipped if the
        // fragment has no activity.
        activity?.stopService(serviceIntent)
    }

    private fun pauseMediaPlayer() {
        // The player comes from Koin's root scope, so the same shared instance used elsewhere in
        // the app is paused.
        val spotifyPlayer = getKoin().rootScope.get<SpotifyAudioPlayer>()
        spotifyPlayer.pausePlayer()
    }

    private fun handleListenerResponse() {
        pauseMediaPlayer()
        stopTherapySessionService()
        // The flag is cleared before the popup is shown, so the next completion takes the
        // Firestore branch instead of prompting again.
        if (SubscriptionConstants.isAssessmentRequired) {
            Log.w("CHECK_SETTINGS", "IF of handleListenerResponse")
            SubscriptionConstants.isAssessmentRequired = false
            showHearingAssessmentPopup()
        } else {
            Log.w("CHECK_SETTINGS", "ELSE of handleListenerResponse")
            saveProgramToFireStore()
        }
    }

    private fun saveProgramToFireStore() {
        val mCurrentUser = FirebaseAuth.getInstance().currentUser
        // With no signed-in user, nothing is written.
        if (mCurrentUser != null) {
            val firestore = FirebaseFirestore.getInstance()
            val currentDate = Utils.getCurrentDate()
            // Each user has one record per date under assessments/{uid}/records, so several writes
            // on the same day land on the same document.
            val doc: DocumentReference = firestore.collection("assessments")
                .document(mCurrentUser.uid)
                .collection("records")
                .document(currentDate)
            // This stays empty if no program is stored. If a type is stored but its name lookup
            // gives null, toString turns the value into the text "null".
            var program = ""
            if (EvviVikPref.getProgramType("userCurrentProgram") != null)
                program = EvviVikPref.getProgramType("userCurrentProgram")
                    ?.getStringNameFromType().toString()
            val updateMap = mapOf<String, String>(
                "program" to program
            )
            // update changes only the "program" field and requires the document to exist already;
            // Firestore rejects it otherwise.
            doc.update(updateMap)
        }
    }

    private fun showHearingAssessmentPopup() {
        // requireContext throws if the fragment is not attached when this runs.
        HearingAssessmentPopup.newInstance(requireContext()).show()
    }

    private fun shareLink() {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, "http://share.example/app")
            putExtra(Intent.EXTRA_TITLE, "Share app with friends")
            type = "text/plain"
        }

        // A null title gives the chooser no custom heading, and the user picks the target app to
        // share with.
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }
}
