/*
 * Presents three subscription plans in a dialog, lets the user pick one, starts the purchase
 * through a BillingManager and reports results to analytics. The fragment creates the
 * BillingManager when its view is created and serves as its listener. Once billing setup finishes,
 * it queries subscription SKU details, hands them to the SubscriptionViewModel and shows the
 * prices. Plan taps swap box backgrounds and tell the view model which plan is chosen, and the
 * purchase button launches whatever billing flow the view model holds. Purchases are verified
 * through the view model, whose LiveData observers then confirm the purchase with the
 * BillingManager and log analytics events.
 */
package com.evvivik.subsciptions.views

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.evvivik.R
import com.evvivik.databinding.SubscriptionPlansDialogFragmentBinding
import com.evvivik.shared.analytics.AppsFlyerAnalytics
import com.evvivik.shared.analytics.FacebookAnalytics
import com.evvivik.shared.utility.BillingManager
import com.evvivik.shared.utility.BillingUpdatesListener
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.views.BaseDialogFragment
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.subsciptions.viewmodels.SubscriptionViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SubscriptionPlansDialogFragment :
    BaseDialogFragment<SubscriptionPlansDialogFragmentBinding>(), BillingUpdatesListener {

    private val viewModel: SubscriptionViewModel by viewModel()
    /**
     * Stays null until init runs with an attached activity; every use goes through a safe call, so
     * billing actions quietly do nothing without it.
     */
    var billingManager: BillingManager? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> SubscriptionPlansDialogFragmentBinding =
        SubscriptionPlansDialogFragmentBinding::inflate

    private fun setHeadingText() {
        val spannableText = SpannableString(getString(R.string.subscribe_to_audio_cardio))
        // The span covers characters 12 up to but not including 24 of the localized heading, so
        // the string must be at least 24 characters long or setSpan throws, and other wordings
        // highlight whatever falls in that fixed range.
        spannableText.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFD15F")),
            12, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvSubscribeHeading.text = spannableText
    }

    private fun bindClickListeners() {
        binding.subBox1Month.setOnClickListener {
            selectPlan(SubscriptionConstants.PlanType.ONE_MONTH)
        }

        binding.subBox12Months.setOnClickListener {
            selectPlan(SubscriptionConstants.PlanType.TWELVE_MONTHS)
        }

        binding.subBox6Months.setOnClickListener {
            selectPlan(SubscriptionConstants.PlanType.SIX_MONTHS)
        }

        // A tap does nothing while the view model's billingFlow is null or no billing manager was
        // created.
        binding.btPurchase.setOnClickListener { view ->
            viewModel.billingFlow?.let {
                billingManager?.initiatePurchaseFlow(it)
            }
        }
        binding.backButtonSubs.setOnClickListener {
            dismiss()
        }
        binding.termsSubs.setOnClickListener {
            openTermsAndConditions()
        }
        binding.policySubs.setOnClickListener {
            openPrivacyPolicy()
        }
    }

    /**
     * Each branch marks exactly one box as selected and the other two as unselected, then records
     * the plan in the view model; with no attached context, neither the boxes nor the view model
     * change.
     */
    private fun selectPlan(planType: SubscriptionConstants.PlanType) {
        when (planType) {
            SubscriptionConstants.PlanType.ONE_MONTH -> {
                context?.let {
                    updateBoxSelection(
                        it,
                        R.drawable.subscription_box_selected,
                        R.drawable.subscription_box_unselected,
                        R.drawable.subscription_box_unselected
                    )
                    viewModel.on1MonthClick()
                }
            }
            SubscriptionConstants.PlanType.SIX_MONTHS -> {
                context?.let {
                    updateBoxSelection(
                        it,
                        R.drawable.subscription_box_unselected,
                        R.drawable.subscription_box_selected,
                        R.drawable.subscription_box_unselected
                    )
                    viewModel.on6MonthClick()
                }
            }
            SubscriptionConstants.PlanType.TWELVE_MONTHS -> {
                context?.let {
                    updateBoxSelection(
                        it,
                        R.drawable.subscription_box_unselected,
                        R.drawable.subscription_box_unselected,
                        R.drawable.subscription_box_selected
                    )
                    viewModel.on12MonthClick()
                }
            }
            else -> {}
        }
    }

    /**
     * Arguments are the drawables for the 1-, 6- and 12-month boxes in that order; all three
     * backgrounds are replaced on every call, so no earlier selection lingers.
     */
    private fun updateBoxSelection(
        context: Context,
        subBox1MonthDrawable: Int,
        subBox6MonthDrawable: Int,
        subBox12MonthDrawable: Int
    ) {
        binding.subBox1Month.background = ContextCompat.getDrawable(context, subBox1MonthDrawable)
        binding.subBox6Months.background = ContextCompat.getDrawable(context, subBox6MonthDrawable)
        binding.subBox12Months.background = ContextCompat.getDrawable(context, subBox12MonthDrawable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first so the BillingManager exists before the click listeners and observers below
        // can reach it.
        init()
        setHeadingText()
        bindClickListeners()
        bindObservers()
    }

    private fun bindObservers() {
        // A successful purchase logs a Branch event, then Facebook and AppsFlyer purchase events
        // if a context is still attached.
        viewModel.purchaseSuccessLiveData.observe(this) {
            Utils.logBranchEvent("Subscribe")
            context?.let { logSubscribeEvent(it) }
        }
        // When subscription info arrives, the view model's purchase is reported back to the
        // BillingManager as verified, then an AppsFlyer subscribe event is logged with the expiry
        // date, which may be null.
        viewModel.subscriptionInfoLiveData.observe(this) { expiryDate ->
            billingManager?.onPurchasedVerified(viewModel.purchase)
            context?.let { logAppsFlyerSubscribeEvent(it, expiryDate) }
        }
        viewModel.progressBar.observe(this) {
            if (it) showProgress() else hideProgress()
        }
        // Each error arrives as a string resource id and is shown as a long toast.
        viewModel.errorLiveData.observe(this) { stringId ->
            Toast.makeText(context, getString(stringId), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Facebook receives the amount converted by Utils.getActualAmount, while AppsFlyer receives
     * viewModel.price unchanged.
     */
    private fun logSubscribeEvent(context: Context) {
        FacebookAnalytics.logSubscribeEvent(
            context,
            viewModel.purchase.orderId, viewModel.currencyCode,
            Utils.getActualAmount(viewModel.price)
        )
        AppsFlyerAnalytics.logPurchaseEvent(
            context, viewModel.price,
            viewModel.currencyCode, viewModel.contentType
        )
    }

    private fun logAppsFlyerSubscribeEvent(context: Context, expiryDate: String?) {
        AppsFlyerAnalytics.logSubscribeEvent(
            context, viewModel.price,
            viewModel.currencyCode, expiryDate
        )
    }

    private fun init() {
        activity?.let {
            billingManager = BillingManager(it, this)
        }
    }

    /**
     * Box 2 shows the yearly price and box 3 the six-month price, matching the per-month texts set
     * for those boxes.
     */
    private fun setPricesOnViews() {
        binding.tvCostBox1.text = viewModel.monthPrice
        binding.tvCostBox2.text = viewModel.yearlyPrice
        binding.tvCostBox3.text = viewModel.sixMonthsPrice
        binding.tvPerMonthBox3.text = viewModel.getPerMonthForSixMonths()
        binding.tvPerMonthBox2.text = viewModel.getPerMonthForYear()
    }

    override fun onBillingClientSetupFinished() {
        // Called by the BillingManager once its client is ready; asks for subscription details of
        // every SKU the view model lists.
        billingManager?.querySkuDetailsAsync(BillingClient.SkuType.SUBS, viewModel.getSKUList())
        { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Each SKU is routed by substring, checked in this order: an id containing
                // "21dayfreetrail" fills the one-month plan, then "6month" and "12month" fill
                // their plans, and ids matching none are ignored. Prices reach the views only on
                // an OK response, once after all details are processed.
                for (skuDetails in skuDetailsList.orEmpty()) {
                    if (skuDetails.sku.contains("21dayfreetrail")) {
                        viewModel.populate1MonthSubscription(skuDetails)
                    } else if (skuDetails.sku.contains("6month")) {
                        viewModel.populate6MonthSubscription(skuDetails)
                    } else if (skuDetails.sku.contains("12month")) {
                        viewModel.populate12MonthSubscription(skuDetails)
                    }
                }
                setPricesOnViews()
            }
        }
    }

    override fun onPurchasesUpdated(purchases: List<Purchase>) {
        // The dialog closes only when the view model finds a premium purchase in the update;
        // otherwise it stays open.
        if (viewModel.isPremiumUser(purchases)) {
            dismiss()
        }
    }

    override fun verifyPurchase(purchase: Purchase) {
        // Verification is handed to the view model, and its result comes back later through the
        // subscriptionInfoLiveData observer.
        viewModel.validatePurchase(purchase)
    }

    override fun onPurchaseNotFound() {
        TODO("Not yet implemented")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the billing manager, if one was created, when the fragment is destroyed.
        billingManager?.destroy()
    }

    companion object {
        fun newInstance(): SubscriptionPlansDialogFragment {
            return SubscriptionPlansDialogFragment()
        }
    }
}
