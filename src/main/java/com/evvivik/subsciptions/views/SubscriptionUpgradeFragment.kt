/*
 * Sells a subscription inside a dialog. Once the billing client finishes setup, the dialog loads
 * plan details, routes each one to the view model by a substring of its SKU id, shows the prices
 * and preselects the twelve-month plan. Tapping a tile selects that plan, and the accept button
 * starts a purchase through the view model's billingFlow. The BillingManager reports back through
 * the listener callbacks: a purchase goes to the view model for validation, and a verified state
 * is handed back to the manager. View-model LiveData drives analytics, the progress indicator and
 * error toasts.
 */
package com.evvivik.subsciptions.views

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.evvivik.R
import com.evvivik.databinding.FragmentUpgradeSubscriptionsBinding
import com.evvivik.shared.analytics.AppsFlyerAnalytics
import com.evvivik.shared.analytics.FacebookAnalytics
import com.evvivik.shared.utility.BillingManager
import com.evvivik.shared.utility.BillingUpdatesListener
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.views.BaseDialogFragment
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.subsciptions.viewmodels.SubscriptionViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Dialog offering three subscription plans. The listener runs after a purchase update arrives,
 * just before the dialog dismisses itself. A dialog the framework recreates has no listener and
 * closes at once.
 */
class SubscriptionUpgradeFragment(
    private val subscriptionCompletedListener: (() -> Unit)? = null,
) : BaseDialogFragment<FragmentUpgradeSubscriptionsBinding>(),
    BillingUpdatesListener {

    /**
     * Injected through Koin's viewModel delegate, so the instance is scoped to this fragment.
     */
    private val viewModel: SubscriptionViewModel by viewModel()
    /**
     * Set only when the fragment has an activity during init; otherwise it stays null and every
     * call through it is skipped.
     */
    var billingManager: BillingManager? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentUpgradeSubscriptionsBinding {
        return FragmentUpgradeSubscriptionsBinding::inflate
    }

    private fun setTitleColor() {
        val titleText =
            SpannableString(getString(R.string.increase_benefits_remaining))

        // Colors the characters at indices 5 through 16 of the localized title; without a context
        // the title is shown uncolored.
        context?.let {
            titleText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(it, R.color.cornflower_blue)),
                5, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.subscriptionsTitleRemaining.text = titleText
    }

    private fun bindClickListeners() {
        // Each tile handler selects its own tile and clears the other two, so only one tile looks
        // selected. The second tile is the twelve-month plan and the third is the six-month plan,
        // matching setPricesOnViews.
        binding.subscriptionItem.tileClickListener = {
            binding.subscriptionItem.setTileSelected()
            binding.subscriptionItem2.setTileUnselected()
            binding.subscriptionItem3.setTileUnselected()
            selectPlan(SubscriptionConstants.PlanType.ONE_MONTH)
        }
        binding.subscriptionItem2.tileClickListener = {
            binding.subscriptionItem2.setTileSelected()
            binding.subscriptionItem.setTileUnselected()
            binding.subscriptionItem3.setTileUnselected()
            selectPlan(SubscriptionConstants.PlanType.TWELVE_MONTHS)
        }
        binding.subscriptionItem3.tileClickListener = {
            binding.subscriptionItem3.setTileSelected()
            binding.subscriptionItem.setTileUnselected()
            binding.subscriptionItem2.setTileUnselected()
            selectPlan(SubscriptionConstants.PlanType.SIX_MONTHS)
        }

        binding.btnAccept2.setOnClickListener {
            // Does nothing until the view model has a billingFlow, which needs a chosen plan, or
            // if the manager was never created.
            viewModel.billingFlow?.let {
                billingManager?.initiatePurchaseFlow(it)
            }
        }

        binding.backToHome.setOnClickListener {
            dismiss()
        }

        binding.termsSubs2.setOnClickListener {
            openTermsAndConditions()
        }
        binding.policySubs2.setOnClickListener {
            openPrivacyPolicy()
        }
    }

    /**
     * The plan reaches the view model only while the fragment is attached; the context itself goes
     * unused.
     */
    private fun selectPlan(plan: SubscriptionConstants.PlanType) {
        when (plan) {
            SubscriptionConstants.PlanType.ONE_MONTH -> context?.let {
                viewModel.on1MonthClick()
            }

            SubscriptionConstants.PlanType.SIX_MONTHS -> context?.let {
                viewModel.on6MonthClick()
            }

            SubscriptionConstants.PlanType.TWELVE_MONTHS -> context?.let {
                viewModel.on12MonthClick()
            }
            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated instance dismisses before init, so it never creates a BillingManager or
        // registers observers.
        if (subscriptionCompletedListener == null) {
            dismiss()
            return
        }
        // The manager is created first so that click handlers and observers can reach it.
        init()
        setTitleColor()
        bindClickListeners()
        bindObservers()
    }

    private fun bindObservers() {
        // Observers use the fragment as lifecycle owner rather than its view lifecycle.
        viewModel.purchaseSuccessLiveData.observe(this, Observer {
            Utils.logBranchEvent("Subscribe")
            context?.let {
                logSubscribeEvent(it)
            }

        })

        viewModel.subscriptionStateSuccessLiveData.observe(this, Observer {
            // After validation succeeds, the stored purchase goes back to the manager as verified.
            billingManager?.onPurchasedVerified(viewModel.purchase)
        })

        viewModel.subscriptionInfoLiveData.observe(this, Observer { expiryDate ->
            context?.let { logAppsFlyerSubscribeEvent(it, expiryDate) }
        })

        viewModel.progressBar.observe(this, Observer {
            if (it) {
                showProgress()
            } else {
                hideProgress()
            }
        })

        viewModel.errorLiveData.observe(this, Observer {
            // errorLiveData carries a string resource id.
            Toast.makeText(context, getString(it), Toast.LENGTH_LONG).show()
        })
    }

    private fun logSubscribeEvent(context: Context) {
        // Facebook gets the price converted by Utils.getActualAmount, while AppsFlyer gets
        // viewModel.price as is.
        FacebookAnalytics.logSubscribeEvent(
            context = context,
            orderId = viewModel.purchase.orderId,
            currency = viewModel.currencyCode,
            price = Utils.getActualAmount(viewModel.price)
        )

        AppsFlyerAnalytics.logPurchaseEvent(
            context = context,
            revenue = viewModel.price,
            currency = viewModel.currencyCode,
            contentType = viewModel.contentType
        )
    }

    private fun logAppsFlyerSubscribeEvent(context: Context, expiryDate: String?) {
        AppsFlyerAnalytics.logSubscribeEvent(
            context,
            viewModel.price,
            viewModel.currencyCode,
            expiryDate
        )
    }


    private fun init() {
        activity?.let {
            // The activity serves as context, and this fragment registers itself as the billing
            // listener.
            billingManager = BillingManager(it, this)
        }
    }

    private fun setPricesOnViews() {
        with(binding) {
            subscriptionItem.setPrice(viewModel.monthPrice)
            subscriptionItem2.setPrice(viewModel.yearlyPrice)
            subscriptionItem3.setPrice(viewModel.sixMonthsPrice)

            // The monthly tile shows a per-year figure, while the yearly and six-month tiles show
            // per-month figures.
            subscriptionItem.setPriceDetail(viewModel.getPerYear())
            subscriptionItem2.setPriceDetail(viewModel.getPerMonthForYear())
            subscriptionItem3.setPriceDetail(viewModel.getPerMonthForSixMonths())
        }
    }

    override fun onBillingClientSetupFinished() {
        // Prices load only on an OK response; otherwise the tiles keep their layout defaults and
        // no plan is chosen.
        billingManager?.querySkuDetailsAsync(
            BillingClient.SkuType.SUBS, viewModel.getSKUList()
        ) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                skuDetailsList?.let {
                    for (skuDetails in it) {
                        // The first matching substring wins, so order matters; an id that matches
                        // none of them is ignored.
                        when {
                            skuDetails.sku.contains("21dayfreetrail") -> {
                                viewModel.populate1MonthSubscription(skuDetails)
                            }
                            skuDetails.sku.contains("6month") -> {
                                viewModel.populate6MonthSubscription(skuDetails)
                            }
                            skuDetails.sku.contains("12month") -> {
                                viewModel.populate12MonthSubscription(skuDetails)
                            }
                        }
                    }
                }
                // Runs even when the details list is null, using whatever prices the view model
                // already holds.
                setPricesOnViews()
                // Sets the view model's plan only; the tiles' selected look is not changed here.
                selectPlan(SubscriptionConstants.PlanType.TWELVE_MONTHS)
            }
        }
    }

    /**
     * Sets the assessment flag and hides progress before notifying the caller, then closes the
     * dialog.
     */
    private fun onPurchasedSuccess() {
        viewModel.setAssessmentRequiredVariable()
        hideProgress()
        subscriptionCompletedListener?.invoke()
        dismiss()
    }

    override fun onPurchasesUpdated(purchases: List<Purchase>) {
        // Any purchase update leads to the success path; the list contents are not inspected.
        onPurchasedSuccess()
    }

    override fun verifyPurchase(purchase: Purchase) {
        // The validation result returns through subscriptionStateSuccessLiveData.
        viewModel.validatePurchase(purchase)
    }

    override fun onPurchaseNotFound() {
        TODO("Not yet implemented")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy; nothing happens when no manager was created.
        billingManager?.destroy()
    }

    companion object {
        fun newInstance(
            subscriptionCompletedListener: () -> Unit,
        ): SubscriptionUpgradeFragment {
            // Callers of this factory must pass a listener, so the instance passes the check in
            // onViewCreated.
            return SubscriptionUpgradeFragment(subscriptionCompletedListener)
        }
    }

}
