/*
 * Shows a free-trial subscription offer in a dialog, where a switch picks the pro plan when
 * checked and the basic plan otherwise. Setup creates a BillingManager with this fragment as its
 * listener. When the billing client is ready, SKU details are loaded into the view model, and the
 * price text and chosen billing flow are refreshed. The unlock button launches the view model's
 * billing flow. The manager's callbacks go through the view model for verification and back into
 * the manager, and a purchase update ends by invoking the listener and dismissing.
 */
package com.evvivik.subsciptions.views

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.evvivik.R
import com.evvivik.databinding.FreeTrialDialogFragmentBinding
import com.evvivik.shared.analytics.AppsFlyerAnalytics
import com.evvivik.shared.analytics.FacebookAnalytics
import com.evvivik.shared.analytics.GoogleAnalytics
import com.evvivik.shared.utility.BillingManager
import com.evvivik.shared.utility.BillingUpdatesListener
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.views.BaseDialogFragment
import com.evvivik.subsciptions.viewmodels.FreeTrailViewModel
import com.google.firebase.auth.FirebaseAuth
import org.koin.androidx.viewmodel.ext.android.viewModel

// A dialog the framework recreates has no listener and closes at once.
class FreeTrialDialogFragment(private val freeTrialDialogListener: (() -> Unit)? = null) :
    BaseDialogFragment<FreeTrialDialogFragmentBinding>(), BillingUpdatesListener {

    companion object {
        fun newInstance(freeTrialDialogListener: () -> Unit): FreeTrialDialogFragment =
            FreeTrialDialogFragment(freeTrialDialogListener)
    }

    /**
     * Null until init runs with an attached activity; every use goes through ?., so clicks or
     * callbacks before then do nothing.
     */
    var billingManager: BillingManager? = null
    private val viewModel: FreeTrailViewModel by viewModel()

    override fun getBindingInflater(): (layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToRoot: Boolean) -> FreeTrialDialogFragmentBinding =
        FreeTrialDialogFragmentBinding::inflate

    /**
     * Observers are bound before handleSwitchState runs, and the billing flow chosen here may be
     * empty because SKU details arrive later in onBillingClientSetupFinished. The early return
     * skips creating a billing manager for a dialog that is closing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (freeTrialDialogListener == null) {
            dismiss()
            return
        }
        init()
        setHeadText()
        bindClickListeners()
        bindObservers()
        handleSwitchState()
    }

    override fun logViewEvent() {
        GoogleAnalytics.logViewFreeTrial(requireContext())
    }

    /**
     * Uses the same format string for both plans and swaps only the price, so it must be run again
     * once SKU details have filled the view model.
     */
    private fun setPriceForTrialType() {
        if (binding.freeTrialSwitch.isChecked)
            binding.tvPrice.text =
                String.format(getString(R.string.after_free_trial_details), viewModel.proMonthlyPrice)
        else
            binding.tvPrice.text =
                String.format(getString(R.string.after_free_trial_details), viewModel.basicMonthlyPrice)
    }

    private fun setBillingFlowForTrialType() {
        if (binding.freeTrialSwitch.isChecked)
            viewModel.onProTrialClick()
        else
            viewModel.onBasicTrialClick()
    }

    /**
     * In basic mode, three pro views are made GONE after being set INVISIBLE, so they give up
     * their space while the other pro views keep theirs.
     */
    private fun setViewsVisibilityForTrialType() {
        if (binding.freeTrialSwitch.isChecked) {
            setBasicViewsTo(View.INVISIBLE)
            setProViewsTo(View.VISIBLE)
        } else {
            setBasicViewsTo(View.VISIBLE)
            setProViewsTo(View.INVISIBLE)

            binding.tvProTrialDesc4.visibility = View.GONE
            binding.tvProTrial4.visibility = View.GONE
            binding.tvProTrialDesc3.visibility = View.GONE
        }
    }

    /**
     * Runs on every switch click and once at view creation, keeping the price, the visible rows
     * and the billing flow in step with the switch.
     */
    private fun handleSwitchState() {
        setPriceForTrialType()
        setViewsVisibilityForTrialType()
        setBillingFlowForTrialType()
    }

    private fun setBasicViewsTo(state: Int) {
        binding.tvTrial1.visibility = state
        binding.tvTrial2.visibility = state
        binding.tvTrial3.visibility = state
        binding.basicLine.visibility = state
    }

    private fun setProViewsTo(state: Int) {
        binding.tvProTrial1.visibility = state
        binding.tvProTrial2.visibility = state
        binding.tvProTrial3.visibility = state
        binding.tvProTrial4.visibility = state
        binding.tvProTrialDesc1.visibility = state
        binding.tvProTrialDesc2.visibility = state
        binding.tvProTrialDesc3.visibility = state
        binding.tvProTrialDesc4.visibility = state
        binding.proLine.visibility = state
    }

    /**
     * All four observers use the fragment itself as lifecycle owner. The purchase-success branch
     * needs a signed-in Firebase user, because the uid is force-unwrapped.
     */
    private fun bindObservers() {
        viewModel.purchaseSuccessLiveData.observe(this) {
            Utils.logBranchEvent("Start_Trial")
            context?.let {
                GoogleAnalytics.logStartTrial(it, FirebaseAuth.getInstance().currentUser?.uid!!)
                logTrialEvent(it)
            }

        }
        viewModel.subscriptionStateSuccessLiveData.observe(this) {
            billingManager?.onPurchasedVerified(viewModel.purchase)
        }
        viewModel.progressBar.observe(this) {
            if (it) showProgress() else hideProgress()
        }
        viewModel.errorLiveData.observe(this) {
            // errorLiveData carries a string resource id, which is resolved here.
            Toast.makeText(context, getString(it), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Reads viewModel.purchase, so it must only run after a purchase has been stored. That holds
     * here because it is called only from the purchase-success observer.
     */
    private fun logTrialEvent(context: Context) {
        val price = Utils.getActualAmount(viewModel.monthlyPrice)
        FacebookAnalytics.logStartTrialEvent(
            context,
            viewModel.purchase.orderId,
            viewModel.currencyCode,
            price
        )
        AppsFlyerAnalytics.logStartTrialEvent(
            context,
            "STANDARD",
            viewModel.purchase.orderId
        )
    }

    private fun init() {
        // Without an attached activity the manager stays null, and no billing callbacks will ever
        // reach this fragment.
        activity?.let { billingManager = BillingManager(it, this) }
    }

    private fun bindClickListeners() {
        // Does nothing while billingFlow is null, for example before SKU details have loaded.
        binding.btUnlockNow.setOnClickListener {
            viewModel.billingFlow?.let { billingManager?.initiatePurchaseFlow(it) }
        }

        binding.tvTermsConditions.setOnClickListener { openTermsAndConditions() }
        binding.tvPolicy.setOnClickListener { openPrivacyPolicy() }

        binding.btnCrossFreeTrial.setOnClickListener { dismiss() }
        binding.freeTrialSwitch.setOnClickListener { handleSwitchState() }
    }

    /**
     * Progress is hidden and the listener invoked before dismiss, so the caller is notified while
     * the dialog still exists.
     */
    private fun onPurchasedSuccess() {
        Log.w("CHECK_FREE_TRIAL", "onPurchasedSuccess")
        viewModel.setAssessmentRequiredVariable()
        hideProgress()
        freeTrialDialogListener?.invoke()
        dismiss()
    }

    private fun setHeadText() {
        val spannableString = SpannableString(getString(R.string.free_14_day_trial))
        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#40CD88"))
        // Colours characters 5 through 10 (end index 11 is exclusive). The localized string must
        // be at least 11 characters long, or setSpan throws.
        spannableString.setSpan(foregroundColorSpan, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvTrialHeading.text = spannableString
    }

    /**
     * SKUs are matched by substring, and any SKU matching neither pattern is ignored. Price and
     * billing flow are refreshed on every OK response, even when the list is null.
     */
    override fun onBillingClientSetupFinished() {
        billingManager?.querySkuDetailsAsync(
            BillingClient.SkuType.SUBS, viewModel.getSKUList()
        ) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (skuDetailsList != null) {
                    for (skuDetails in skuDetailsList) {
                        when {
                            skuDetails.sku.contains("com.evvivik.subs.21dayfreetrail") -> {
                                viewModel.populate21FreeTrailSubscription(skuDetails)
                            }
                            skuDetails.sku.contains("com.evvivik.subs.14dayfreetrialbasic") -> {
                                viewModel.populate14DayFreeTrailBasicSubscription(skuDetails)
                            }
                        }
                    }
                }
                setPriceForTrialType()
                setBillingFlowForTrialType()
            }
        }
    }

    /**
     * The purchases list is not inspected: any update is treated as a successful trial start.
     */
    override fun onPurchasesUpdated(purchases: List<Purchase>) {
        Log.w("CHECK_FREE_TRIAL", "onPurchasedUpdated")
        onPurchasedSuccess()
    }

    override fun onPurchaseNotFound() {

    }

    /**
     * The result returns through subscriptionStateSuccessLiveData, whose observer hands
     * viewModel.purchase back to the manager.
     */
    override fun verifyPurchase(purchase: Purchase) {
        Log.w("CHECK_FREE_TRIAL", "onPurchasedVerified")
        viewModel.validatePurchase(purchase)
    }

    /**
     * The billing manager is released when the fragment is destroyed, not when its view is.
     */
    override fun onDestroy() {
        super.onDestroy()
        billingManager?.destroy()
    }
}
