/*
 * Shows the user's current subscription plan and billing period, read from the shared values in
 * SubscriptionConstants, with Upgrade, Restore and Manage buttons shown or hidden by the platform
 * the subscription came from. The fragment is the listener of a BillingManager it creates when the
 * view is built. Restore asks that manager for purchases, and each purchase handed back to
 * verifyPurchase goes to the view model. While the view exists, the fragment observes
 * Utils.subscriptionStateObserver and redraws when the subscription changes. After an upgrade
 * completes, it pauses audio, stops the therapy service, and then either shows the hearing
 * assessment or writes the current program to today's Firestore record.
 */
package com.evvivik.subsciptions.views

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.android.billingclient.api.Purchase
import com.evvivik.R
import com.evvivik.databinding.FragmentSubscriptionBinding
import com.evvivik.hearingassessment.view.HearingAssessmentPopup
import com.evvivik.home.SpotifyAudioPlayer
import com.evvivik.home.models.AppSubscriptionDuration
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.models.SubscriptionPlatform
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.BillingManager
import com.evvivik.shared.utility.BillingUpdatesListener
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.views.BaseDialogFragment
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.subsciptions.viewmodels.SubscriptionViewModel
import com.evvivik.therapysession.service.TherapySessionService
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.beans.PropertyChangeListener
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel

class SubscriptionFragment : BaseDialogFragment<FragmentSubscriptionBinding>(),
    BillingUpdatesListener {

    companion object {
        const val IS_SUBSCRIBED_FROM_OTHER_PLATFORM = "is_subscribed_from_other_platform"

        /**
         * The flag travels in the arguments bundle so it survives re-creation; onViewCreated reads
         * it back, with false as the default.
         */
        fun newInstance(isSubscribedFromOtherPlatform: Boolean) = SubscriptionFragment().apply {
            arguments = Bundle().apply {
                putBoolean(IS_SUBSCRIBED_FROM_OTHER_PLATFORM, isSubscribedFromOtherPlatform)
            }
        }
    }

    /**
     * Filled from the arguments in onViewCreated; stays false when the fragment was built without
     * them.
     */
    private var isSubscribedFromOtherPlatform = false
    private val viewModel by viewModel<SubscriptionViewModel>()
    /**
     * Stays null if the fragment has no activity when init runs; Restore then does nothing because
     * of the safe call.
     */
    var billingManager: BillingManager? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSubscriptionBinding =
        FragmentSubscriptionBinding::inflate

    private fun init() {
        activity?.let {
            billingManager = BillingManager(it, this)
        }
    }

    /**
     * Given to the upgrade dialog as its completion callback.
     */
    private val subscriptionCompletedListener: () -> Unit = {
        handleListenerResponse()
    }

    /**
     * Re-reads both platform and plan, so this screen follows subscription changes made elsewhere
     * in the app.
     */
    private val subscriptionStateObserver = PropertyChangeListener{
        setupUI()
        setSubscriptionValues()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The billing manager is created before the Restore click listener is bound.
        init()
        arguments?.let {
            isSubscribedFromOtherPlatform = it.getBoolean(IS_SUBSCRIBED_FROM_OTHER_PLATFORM, false)
        }
        setupUI()
        bindListeners()
        // Paired with deleteObserver in onDestroyView; without that, a change would reach setupUI
        // after the binding is gone.
        Utils.subscriptionStateObserver.addObserver(subscriptionStateObserver)
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so a plan changed while the screen was paused is shown on
        // return.
        setSubscriptionValues()
    }

    private fun setupUI() {
        val platform = SubscriptionConstants.appSubscriptionPlatform
        // IOS hides all three buttons, WEB keeps only Manage, and any other or null platform keeps
        // the layout's defaults.
        when (platform) {
            SubscriptionPlatform.IOS -> {
                binding.btnUpgrade.visibility = View.GONE
                binding.btnRestore.visibility = View.GONE
                binding.btnManageSubs.visibility = View.GONE
            }
            SubscriptionPlatform.ANDROID -> {
                binding.btnUpgrade.visibility = View.VISIBLE
                binding.btnRestore.visibility = View.VISIBLE
                binding.btnManageSubs.visibility = View.VISIBLE
            }
            SubscriptionPlatform.WEB -> {
                binding.btnUpgrade.visibility = View.GONE
                binding.btnRestore.visibility = View.GONE
                binding.btnManageSubs.visibility = View.VISIBLE
            }
            else -> {

            }
        }
    }

    private fun setSubscriptionValues() {
        val subscriptionState = SubscriptionConstants.appSubscriptionState
        // A state matching no branch leaves the field's earlier text unchanged; the same holds for
        // the duration below.
        when(subscriptionState) {
            AppSubscriptionState.BASIC -> {
                binding.tiSubscriptionName.editText?.setText(R.string.basic_subscription)
            }
            AppSubscriptionState.PRO -> {
                binding.tiSubscriptionName.editText?.setText(R.string.pro_plus_subscription)
            }
            else -> {
            }
        }
        val subscriptionDuration = SubscriptionConstants.appSubscriptionDuration
        when(subscriptionDuration) {
            AppSubscriptionDuration.MONTHLY -> {
                binding.tiSubscriptionType.editText?.setText(R.string.plan_monthly)
            }
            AppSubscriptionDuration.SIX_MONTH -> {
                binding.tiSubscriptionType.editText?.setText(R.string.plan_six_monthly)
            }
            AppSubscriptionDuration.ANNUAL -> {
                binding.tiSubscriptionType.editText?.setText(R.string.plan_annual)
            }
            else -> {
            }
        }
    }

    private fun bindListeners() {

        binding.btnBack.setOnClickListener {
            dismiss()
        }

        binding.btnUpgrade.setOnClickListener {
            showSubscriptionsUpgradeFragment()
        }

        binding.btnManageSubs.setOnClickListener {
            // The platform is read again at click time, so a change since setupUI picks the right
            // branch.
            val platform = SubscriptionConstants.appSubscriptionPlatform
            when (platform) {
                SubscriptionPlatform.ANDROID -> {
                    launchGooglePlaySubscription()
                }
                SubscriptionPlatform.WEB -> {
                    showTrialExpirationFragment()
                }
                else -> {
                }
            }
        }

        binding.btnRestore.setOnClickListener {
            billingManager?.queryPurchases()
        }
    }

    private fun launchGooglePlaySubscription() {
        try {
            val url = "https://play.google.com/store/account/subscriptions"
            // Opens the store's subscription page in whichever app handles the link.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Toast.makeText(context, "Couldn't open manage subscription", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Audio is paused and the therapy service stopped before either branch runs.
     */
    private fun handleListenerResponse() {
        pauseMediaPlayer()
        stopTherapySessionService()
        if (SubscriptionConstants.isAssessmentRequired) {
            Log.w("CHECK_SETTINGS", "IF of handleListenerResponse")
            // The flag is cleared before the popup shows, so one required assessment produces one
            // popup.
            SubscriptionConstants.isAssessmentRequired = false
            showHearingAssessmentPopup()
        } else {
            Log.w("CHECK_SETTINGS", "ELSE of handleListenerResponse")
            saveProgramToFireStore()
        }
    }

    private fun showHearingAssessmentPopup() {
        HearingAssessmentPopup.newInstance(requireContext()).show()

    }

    private fun stopTherapySessionService() {
        val intent = Intent(activity, TherapySessionService::class.java)
        activity?.stopService(intent)
    }

    private fun pauseMediaPlayer() {
        getKoin().rootScope.get<SpotifyAudioPlayer>().pausePlayer()
    }

    private fun saveProgramToFireStore() {
        // Nothing is written when no user is signed in.
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            val db = FirebaseFirestore.getInstance()
            val currentDate = Utils.getCurrentDate()
            var program = ""

            // The program stays an empty string when no current program is stored.
            if(EvviVikPref.getProgramType("userCurrentProgram")!=null){
                program = EvviVikPref.getProgramType("userCurrentProgram")?.getStringNameFromType().toString()
            }

            val newData = mapOf("program" to program)
            // Merges only the program field into the record keyed by today's date; Firestore's
            // update does not create a missing document, and the returned task is not observed
            // here.
            db.collection("assessments").document(user.uid).collection("records")
                .document(currentDate).update(newData)
        }
    }

    private fun showSubscriptionsUpgradeFragment() {
        // Uses the child fragment manager so the dialog is tied to this fragment.
        SubscriptionUpgradeFragment.newInstance(
            subscriptionCompletedListener
        )
            .show(childFragmentManager, SubscriptionUpgradeFragment::class.java.name)
    }

    private fun showTrialExpirationFragment() {
        ExitAppFragment.newInstance().show(
            childFragmentManager, ExitAppFragment::class.java.name)
    }

    override fun onBillingClientSetupFinished() {

    }

    override fun onPurchasesUpdated(purchases: List<Purchase>) {
    }

    override fun onPurchaseNotFound() {
    }

    /**
     * Verification is left entirely to the view model.
     */
    override fun verifyPurchase(purchase: Purchase) {
        viewModel.validatePurchase(purchase)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Utils.subscriptionStateObserver.deleteObserver(subscriptionStateObserver)
    }
}
