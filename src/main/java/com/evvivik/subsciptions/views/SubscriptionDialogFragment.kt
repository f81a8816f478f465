/*
 * Shows a subscription dialog with four plan tiles, a pager of plan descriptions and a purchase
 * button, and runs the purchase through BillingManager and SubscriptionViewModel. onViewCreated
 * creates the billing manager with this fragment as its listener, wires clicks and LiveData
 * observers and fills the pager. When billing setup finishes, subscription SKU details are
 * fetched, handed to the view model and shown as tile prices. Tapping a tile records its plan in
 * the view model, and the accept button starts the view model's billingFlow. A purchase passes
 * through verifyPurchase to the view model, is confirmed back to the billing manager, and
 * onPurchasesUpdated then invokes the completion listener and closes the dialog.
 */
package com.evvivik.subsciptions.views

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.evvivik.R
import com.evvivik.databinding.FragmentDialogSubscriptionsBinding
import com.evvivik.shared.analytics.AppsFlyerAnalytics
import com.evvivik.shared.analytics.FacebookAnalytics
import com.evvivik.shared.utility.BillingManager
import com.evvivik.shared.utility.BillingUpdatesListener
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.views.BaseDialogFragment
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.subsciptions.models.SubscriptionTextDetailsAdapter
import com.evvivik.subsciptions.viewmodels.SubscriptionViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

// A dialog the framework recreates has no listener and closes at once.
class SubscriptionDialogFragment(private val subscriptionCompletedListener: (() -> Unit)? = null) :
    BaseDialogFragment<FragmentDialogSubscriptionsBinding>(), BillingUpdatesListener {

    companion object {

        /**
         * Takes a non-null listener, so a dialog built through this factory passes the null check
         * in onViewCreated.
         */
        fun newInstance(subscriptionCompletedListener: () -> Unit) =
            SubscriptionDialogFragment(subscriptionCompletedListener)
    }

    /**
     * Created in init only when the fragment has an activity. Every use goes through a safe call,
     * so while it is null the billing calls here do nothing.
     */
    var billingManager: BillingManager? = null
    private val subscriptionTitleList = ArrayList<String>()
    private val subscriptionIconList = ArrayList<Int>()
    /**
     * The three lists stay index-aligned: entry i of each describes pager page i. They are filled
     * only through addToList.
     */
    private val detailsList = ArrayList<List<String>>()

    private val subscriptionDetails1 = ArrayList<String>()
    private val subscriptionDetails2 = ArrayList<String>()
    private val subscriptionDetails3 = ArrayList<String>()

    private val viewModel: SubscriptionViewModel by viewModel()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentDialogSubscriptionsBinding =
        FragmentDialogSubscriptionsBinding::inflate

    private fun addToList(title: String, icon: Int, details: List<String>) {
        subscriptionTitleList.add(title)
        subscriptionIconList.add(icon)
        detailsList.add(details)
    }

    /**
     * The call order sets the page order: Benefits is page 0, Basic is page 1 and Pro is page 2,
     * which is what the tile listeners' setCurrentItem indexes point at.
     */
    private fun initSubscriptionDetails() {

        subscriptionDetails1.addAll(
            listOf(
                "Strengthen and Condition your Hearing",
                "Identify Weakend Frequencies",
                "Recognize Familiar Sounds Again",
                "Improve your Situational Awareness"
            )
        )

        addToList("Benefits", R.drawable.ic_basic, subscriptionDetails1)

        subscriptionDetails2.addAll(
            listOf(
                "Sound Therapies for 5 Frequency Bands per Ear",
                "Target 1 Frequency Band per Ear",
                "Progress Analytics"
            )
        )

        addToList("Basic", R.drawable.ic_basic, subscriptionDetails2)

        subscriptionDetails3.addAll(
            listOf(
                "Sound Therapies for 8 Frequency Bands per Ear",
                "Target 2 Frequency Bands per Ear",
                "Frequency Programs",
                "Frequency Targeting",
                "Progress Analytics"
            )
        )

        addToList("Pro", R.drawable.ic_pro_colored, subscriptionDetails3)
    }

    private fun setTitle() {
        val unlockedWithEvvivikProText =
            getString(R.string.unlock_evvivik)

        val spannableString = SpannableString(unlockedWithEvvivikProText)
        context?.let {
            val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(it, R.color.cornflower_blue))
            // The colour covers characters 7 through 17 of the unlock_evvivik string, since
            // the end index 18 is exclusive. The offsets must be kept in step with that string
            // resource.
            spannableString.setSpan(
                foregroundColorSpan,
                7,
                18,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.subscriptionsTitle.text = spannableString
    }

    /**
     * Each tile listener highlights its own tile, clears the other three, records its plan and
     * turns the pager. The basic tile shows page 1 (Basic), and the other three show page 2 (Pro).
     */
    private fun bindClickListeners() {
        binding.run {
            subscriptionItem.tileClickListener = {
                subscriptionItem.setTileSelected()
                subscriptionItem2.setTileUnselected()
                subscriptionItem3.setTileUnselected()
                subscriptionItem4.setTileUnselected()
                selectPlan(SubscriptionConstants.PlanType.ONE_MONTH_BASIC)
                descriptionViewPager.setCurrentItem(1, true)
            }

            subscriptionItem2.tileClickListener = {
                subscriptionItem2.setTileSelected()
                subscriptionItem.setTileUnselected()
                subscriptionItem3.setTileUnselected()
                subscriptionItem4.setTileUnselected()
                selectPlan(SubscriptionConstants.PlanType.TWELVE_MONTHS)
                descriptionViewPager.setCurrentItem(2, true)
            }

            subscriptionItem3.tileClickListener = {
                subscriptionItem3.setTileSelected()
                subscriptionItem.setTileUnselected()
                subscriptionItem2.setTileUnselected()
                subscriptionItem4.setTileUnselected()
                selectPlan(SubscriptionConstants.PlanType.SIX_MONTHS)
                descriptionViewPager.setCurrentItem(2, true)
            }

            subscriptionItem4.tileClickListener = {
                subscriptionItem4.setTileSelected()
                subscriptionItem.setTileUnselected()
                subscriptionItem2.setTileUnselected()
                subscriptionItem3.setTileUnselected()
                selectPlan(SubscriptionConstants.PlanType.ONE_MONTH)
                descriptionViewPager.setCurrentItem(2, true)
            }

            // Nothing happens if the view model has no billingFlow yet or no billing manager was
            // created.
            btnAccept2.setOnClickListener {
                viewModel.billingFlow?.let { flowParams ->
                    billingManager?.initiatePurchaseFlow(
                        flowParams
                    )
                }
            }

            backToHome.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Each plan is forwarded to its own view model handler, and only while context is non-null,
     * that is while the fragment is attached.
     */
    private fun selectPlan(plan: SubscriptionConstants.PlanType) {
        when (plan) {
            SubscriptionConstants.PlanType.ONE_MONTH_BASIC -> {
                context?.run {
                    viewModel.on1MonthBasicClick()
                }
            }
            SubscriptionConstants.PlanType.ONE_MONTH -> {
                context?.run {
                    viewModel.on1MonthClick()
                }
            }
            SubscriptionConstants.PlanType.SIX_MONTHS -> {
                context?.run {
                    viewModel.on6MonthClick()
                }
            }
            SubscriptionConstants.PlanType.TWELVE_MONTHS -> {
                context?.run {
                    viewModel.on12MonthClick()
                }
            }
            else -> {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (subscriptionCompletedListener == null) {
            dismiss()
            return
        }
        // init registers this fragment as the billing listener, so billing setup later calls back
        // into onBillingClientSetupFinished.
        init()
        setTitle()
        bindClickListeners()
        bindObservers()
        // The detail lists must be filled before the adapter below is built from them.
        initSubscriptionDetails()

        binding.descriptionViewPager.adapter = SubscriptionTextDetailsAdapter(
            detailsList,
            subscriptionTitleList,
            subscriptionIconList
        )
        binding.descriptionViewPager.setCurrentItem(0, true)
        binding.indicator.setViewPager(binding.descriptionViewPager)
        // Starts on the basic monthly plan. Once SKU details load, onBillingClientSetupFinished
        // switches the view model to twelve months.
        selectPlan(SubscriptionConstants.PlanType.ONE_MONTH_BASIC)

        binding.run {
            // Only the basic tile, subscriptionItem, is left without the pro icon.
            subscriptionItem2.showProPlusIcon()
            subscriptionItem3.showProPlusIcon()
            subscriptionItem4.showProPlusIcon()
        }
    }

    private fun bindObservers() {
        // On a reported purchase success, a branch event named Subscribe is logged, then Facebook
        // and AppsFlyer purchase events are logged if the fragment is attached.
        viewModel.purchaseSuccessLiveData.observe(this) {
            Utils.logBranchEvent("Subscribe")
            context?.run {
                logSubscribeEvent(this)
            }
        }

        // Once the view model confirms the subscription state, its stored purchase is handed back
        // to the billing manager as verified.
        viewModel.subscriptionStateSuccessLiveData.observe(this) {
            billingManager?.onPurchasedVerified(viewModel.purchase)
        }

        // The emitted value is passed on as the expireDate of the AppsFlyer subscribe event.
        viewModel.subscriptionInfoLiveData.observe(this) {
            context?.let { context -> logAppsFlyerSubscribeEvent(context, it) }
        }

        viewModel.progressBar.observe(this) {
            if (it) {
                showProgress()
            } else {
                hideProgress()
            }
        }

        // The emitted value is a string resource id and is resolved with getString.
        viewModel.errorLiveData.observe(this) {
            Toast.makeText(context, getString(it), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Facebook gets the amount that Utils.getActualAmount derives from the view model price, along
     * with the purchase's order id. AppsFlyer gets the raw price and the content type. All of
     * these are view model fields read at the moment of success.
     */
    private fun logSubscribeEvent(context: Context) {
        val amount = Utils.getActualAmount(viewModel.price)
        FacebookAnalytics.logSubscribeEvent(
            context,
            viewModel.purchase.orderId,
            viewModel.currencyCode,
            amount
        )
        AppsFlyerAnalytics.logPurchaseEvent(
            context,
            viewModel.price,
            viewModel.currencyCode,
            viewModel.contentType
        )
    }

    /**
     * expireDate may be null and is passed through unchanged.
     */
    private fun logAppsFlyerSubscribeEvent(context: Context, expireDate: String?) {
        AppsFlyerAnalytics.logSubscribeEvent(
            context,
            viewModel.price,
            viewModel.currencyCode,
            expireDate
        )
    }

    private fun init() {
        activity?.let { billingManager = BillingManager(it, this) }
    }

    /**
     * The tiles pair with the same plans as in bindClickListeners: basic month, twelve months, six
     * months and one month. The second and third tiles show a per-month figure, and the fourth
     * shows a per-year figure.
     */
    private fun setPricesOnViews() {
        binding.run {
            subscriptionItem.setPrice(viewModel.basicMonthPrice)
            subscriptionItem2.setPrice(viewModel.yearlyPrice)
            subscriptionItem3.setPrice(viewModel.sixMonthsPrice)
            subscriptionItem4.setPrice(viewModel.monthPrice)
            subscriptionItem2.setPriceDetail(viewModel.getPerMonthForYear())
            subscriptionItem3.setPriceDetail(viewModel.getPerMonthForSixMonths())
            subscriptionItem4.setPriceDetail(viewModel.getPerYear())
        }
    }

    /**
     * Queries the subscription-type SKUs that the view model lists. Any response code other than
     * OK leaves the prices unset and the selected plan unchanged.
     */
    override fun onBillingClientSetupFinished() {
        billingManager?.querySkuDetailsAsync(
            BillingClient.SkuType.SUBS,
            viewModel.getSKUList()
        ) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // The plan a SKU belongs to is recognised by a fragment of its id
                skuDetailsList?.forEach { skuDetails ->
                    val sku = skuDetails.sku
                    // Branches are tried in order and the first fragment found wins, so the 14-day
                    // basic check comes before the 6month and 12month checks. An id that contains
                    // none of the fragments is ignored.
                    when {
                        sku.contains("21dayfreetrail") -> {
                            viewModel.populate1MonthSubscription(skuDetails)
                        }
                        sku.contains("14dayfreetrialbasic") -> {
                            viewModel.populate1MonthBasicSubscription(skuDetails)
                        }
                        sku.contains("6month") -> {
                            viewModel.populate6MonthSubscription(skuDetails)
                        }
                        sku.contains("12month") -> {
                            viewModel.populate12MonthSubscription(skuDetails)
                        }
                    }
                }
                // This runs after every SKU has reached the view model, so the tiles read
                // populated prices. The twelve-month choice replaces the basic plan chosen in
                // onViewCreated.
                setPricesOnViews()
                selectPlan(SubscriptionConstants.PlanType.TWELVE_MONTHS)
            }
        }
    }

    /**
     * The view model flag is set and progress hidden first. The listener is then invoked before
     * dismiss, so the caller hears of the purchase while the dialog is still showing.
     */
    private fun onPurchasedSuccess() {
        viewModel.setAssessmentRequiredVariable()
        Log.w("CHECK_SUBS_GRAG", "onPurchasedSuccess")
        hideProgress()
        subscriptionCompletedListener?.invoke()
        dismiss()
    }

    /**
     * The purchases list is not read, so every call counts as a completed purchase.
     */
    override fun onPurchasesUpdated(purchases: List<Purchase>) {
        onPurchasedSuccess()
    }

    /**
     * Hands the purchase to the view model. Its verdict comes back through
     * subscriptionStateSuccessLiveData in bindObservers.
     */
    override fun verifyPurchase(purchase: Purchase) {
        viewModel.validatePurchase(purchase)
    }

    override fun onPurchaseNotFound() {
        TODO("Not yet implemented")
    }

    /**
     * Releases the billing manager, if one was created.
     */
    override fun onDestroy() {
        super.onDestroy()
        billingManager?.destroy()
    }
}
