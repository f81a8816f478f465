/*
 * Drives the subscription screen's purchase path. SKU details from the billing library become
 * per-plan prices and BillingFlowParams, and a plan tap copies one plan into the shared
 * billingFlow, price and contentType fields. A completed Purchase is then sent to the server for
 * verification. After a successful verification the view model snapshots the previous subscription
 * state, refreshes the state from the server with a fresh Firebase ID token, and asks the repo for
 * the expiry date. Results reach the UI through the three LiveData fields plus progressBar and
 * errorLiveData from BaseViewModel, and setAssessmentRequiredVariable compares the snapshot with
 * the current state to set global assessment and program flags.
 */
package com.evvivik.subsciptions.viewmodels

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.evvivik.R
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.models.parseSubscriptionResponse
import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.viewmodel.BaseViewModel
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.subsciptions.models.SubscriptionRepo
import com.google.firebase.auth.FirebaseAuth
import java.text.DecimalFormat
import kotlinx.coroutines.launch

/**
 * Each server request in this class goes through subscriptionRepo, apart from the Firebase token
 * refresh; hearingAssessmentRepo is read only for its stored assessment when a past subscriber's
 * flags are chosen.
 */
class SubscriptionViewModel(
        private val subscriptionRepo: SubscriptionRepo,
        private val hearingAssessmentRepo: HearingAssessmentRepo

) : BaseViewModel() {

    /**
     * Set by validatePurchase just before sendValidatePurchaseRequest reads it inside its
     * coroutine; reading it before any validatePurchase call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var purchase: Purchase

    val purchaseSuccessLiveData = MutableLiveData<Boolean>()
    val subscriptionStateSuccessLiveData = MutableLiveData<Boolean>()
    /**
     * Passed whole to the repo in getSubscriptionExpiryDate, so the repo, not this class, decides
     * what value it receives.
     */
    val subscriptionInfoLiveData = MutableLiveData<String?>()

    /**
     * Per-plan display prices and SKU ids start empty and are filled by the matching populate
     * method; until then the click handlers copy empty strings.
     */
    var basicMonthPrice = ""
    var monthPrice = ""
    /**
     * Shared by all four populate methods, so it holds the currency of whichever SkuDetails was
     * populated last.
     */
    var currencyCode = ""
    var sixMonthsPrice = ""
    var yearlyPrice = ""
    /**
     * price and contentType mirror the plan last chosen by one of the click handlers below.
     */
    var price = ""
    var oneMonthBasicContentType = ""
    var oneMonthContentType = ""
    var sixMonthsContentType = ""
    var yearlyContentType = ""
    var contentType = ""
    /**
     * Written in sendValidatePurchaseRequest just before the state is refreshed, so it holds the
     * state from before the last verified purchase; FREE until then.
     */
    var oldSubscriptionState = AppSubscriptionState.FREE

    /**
     * Each stays null until the matching populate method runs.
     */
    var billingFlow1Monthbasic: BillingFlowParams? = null
    var billingFlow1Month: BillingFlowParams? = null
    var billingFlow6Month: BillingFlowParams? = null
    var billingFlow12Month: BillingFlowParams? = null

    /**
     * The flow for the plan last tapped; it is null if no plan was tapped or that plan's populate
     * method has not run, so code launching billing must handle null.
     */
    var billingFlow: BillingFlowParams? = null


    /**
     * Retrieve SKU ids
     */
    fun getSKUList(): ArrayList<String> {

        // A new list is built on each call, holding four product ids in a fixed order.
        val skuList = ArrayList<String>()
        skuList.add("com.evvivik.subs.14dayfreetrialbasic")
        skuList.add("com.evvivik.subs.6month")
        skuList.add("com.evvivik.subs.12month")
        skuList.add("com.evvivik.subs.21dayfreetrail")
        return skuList
    }

    /**
     * Accepts the sku from skddetails and builds the BillingFlowParams accordingly for upgrading and downgrading subscription
     */
    fun populate1MonthBasicSubscription(item: SkuDetails) {
        // The store's formatted price string, currency symbol included, which the per-month
        // helpers later parse back into a number.
        basicMonthPrice = item.price
        currencyCode = item.priceCurrencyCode
        oneMonthBasicContentType = item.sku

        // Building Billing flow depending on user being new or old
        val oldToken = EvviVikPref.getString("purchase_token")
        // A null or empty token means no earlier purchase on record, so a plain purchase flow with
        // no replacement is built.
        if (oldToken.isNullOrEmpty()) {
            billingFlow1Monthbasic = BillingFlowParams.newBuilder()
                .setSkuDetails(item)
                .build()
        } else {
            // With a token, the new SKU replaces the old subscription at once, with no proration
            // credit for unused time.
            val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldSkuPurchaseToken(oldToken)
                .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITHOUT_PRORATION)
                .build()

            billingFlow1Monthbasic = BillingFlowParams.newBuilder()
                .setSkuDetails(item)
                .setSubscriptionUpdateParams(updateParams)
                .build()
        }
    }

    /**
     * Same steps as populate1MonthBasicSubscription, writing the one-month plan's fields and flow.
     */
    fun populate1MonthSubscription(item: SkuDetails) {
        monthPrice = item.price
        currencyCode = item.priceCurrencyCode
        oneMonthContentType = item.sku

        // Building Billing flow depending on user being new or old
        val oldToken = EvviVikPref.getString("purchase_token")
        if (oldToken.isNullOrEmpty()) {
            billingFlow1Month = BillingFlowParams.newBuilder()
                .setSkuDetails(item)
                .build()
        } else {
            val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldSkuPurchaseToken(oldToken)
                .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITHOUT_PRORATION)
                .build()

            billingFlow1Month = BillingFlowParams.newBuilder()
                .setSkuDetails(item)
                .setSubscriptionUpdateParams(updateParams)
                .build()
        }
    }

    /**
     * Same steps as populate1MonthBasicSubscription, writing the six-month plan's fields and flow.
     */
    fun populate6MonthSubscription(item: SkuDetails) {
        sixMonthsPrice = item.price
        currencyCode = item.priceCurrencyCode
        sixMonthsContentType = item.sku

        // Building Billing flow depending on user being new or old
        val oldToken = EvviVikPref.getString("purchase_token")
        if (oldToken.isNullOrEmpty()) {
            billingFlow6Month = BillingFlowParams.newBuilder()
                .setSkuDetails(item)
                .build()
        } else {
            val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldSkuPurchaseToken(oldToken)
                .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITHOUT_PRORATION)
                .build()

            billingFlow6Month = BillingFlowParams.newBuilder()
                .setSkuDetails(item)
                .setSubscriptionUpdateParams(updateParams)
                .build()
        }
    }

    /**
     * Same steps as populate1MonthBasicSubscription, writing the yearly plan's fields and flow.
     */
    fun populate12MonthSubscription(item: SkuDetails) {
        yearlyPrice = item.price
        currencyCode = item.priceCurrencyCode
        yearlyContentType = item.sku

        // Building Billing flow depending on user being new or old
        val oldToken = EvviVikPref.getString("purchase_token")
        if (oldToken.isNullOrEmpty()) {
            billingFlow12Month = BillingFlowParams.newBuilder()
                .setSkuDetails(item)
                .build()
        } else {
            val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldSkuPurchaseToken(oldToken)
                .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITHOUT_PRORATION)
                .build()

            billingFlow12Month = BillingFlowParams.newBuilder()
                .setSkuDetails(item)
                .setSubscriptionUpdateParams(updateParams)
                .build()
        }
    }

    /**
     * Each click handler copies one plan's prebuilt flow, price and SKU into the shared fields;
     * that plan's populate method must have run first, or null and empty values are copied.
     */
    fun on1MonthBasicClick() {
        billingFlow = billingFlow1Monthbasic
        price = basicMonthPrice
        contentType = oneMonthBasicContentType
    }

    fun on1MonthClick() {
        billingFlow = billingFlow1Month
        price = monthPrice
        contentType = oneMonthContentType
    }

    fun on6MonthClick() {
        billingFlow = billingFlow6Month
        price = sixMonthsPrice
        contentType = sixMonthsContentType
    }

    fun on12MonthClick() {
        billingFlow = billingFlow12Month
        price = yearlyPrice
        contentType = yearlyContentType
    }

    /**
     * Returns the stored premium flag of the user; the purchases list does not change the result
     */
    fun isPremiumUser(purchases: List<Purchase>): Boolean {
        for (purchase in purchases) {
            if (purchase.skus.contains("com.evvivik.subs.12month")) {
            } else if (purchase.skus.contains("com.evvivik.subs.6month")) {
            } else if (purchase.skus.contains("com.evvivik.subs.21dayfreetrail")) {
            } else if (purchase.skus.contains("com.evvivik.subs.14dayfreetrialbasic")) {
            }
        }
        return SubscriptionConstants.isPremiumUser
    }

    /**
     * Accepts sale object and makes request to the server for verifying the purchase
     */
    fun validatePurchase(purchase: Purchase) {
        // Stored in the field that sendValidatePurchaseRequest reads inside its coroutine.
        this.purchase = purchase
        sendValidatePurchaseRequest()
    }

    /**
     * Get Price Per Month
     */
    fun getPerMonthForSixMonths(): String {
        // Keeps only digits and dots before dividing; for example "$59.94" becomes "59.94", and
        // dividing by 6 gives 9.99.
        val finalPrice = "${sixMonthsPrice.filter { it.isDigit() || it == '.' }}"
                .toDouble() / 6

        // Strips digits, dots and commas, leaving the symbol plus any letters or spaces, e.g. "$"
        // from "$59.94".
        val currency =
                sixMonthsPrice.filterNot { it.isDigit() || (it == '.') || (it == ',') }

        // The "#.##" pattern rounds to two places, drops trailing zeros and uses default locale
        // symbols, so 9.99 gives "$9.99/mo" and "$60.00" gives "$10/mo".
        return currency + "${DecimalFormat("#.##").format(finalPrice)}/mo"
    }

    /**
     * Same parsing as the six-month helper, divided by 12: "$59.88" gives 4.99 and "$4.99/mo".
     */
    fun getPerMonthForYear(): String {
        val finalPrice = "${yearlyPrice.filter { it.isDigit() || it == '.' }}"
                .toDouble() / 12

        val currency =
                yearlyPrice.filterNot { it.isDigit() || (it == '.') || (it == ',') }

        return currency + "${DecimalFormat("#.##").format(finalPrice)}/mo"
    }

    /**
     * Multiplies the monthly price instead of dividing: "$4.99" times 12 gives 59.88 and
     * "$59.88/yr".
     */
    fun getPerYear(): String {
        val finalPrice = "${monthPrice.filter { it.isDigit() || it == '.' }}"
                .toDouble() * 12

        val currency =
                monthPrice.filterNot { it.isDigit() || (it == '.') || (it == ',') }

        return currency + "${DecimalFormat("#.##").format(finalPrice)}/yr"
    }

    /**
     * Sets the assessment-required flag and the tentative program from the old and the current subscription state
     */
    fun setAssessmentRequiredVariable() {
        Log.w("CHECK_SUBSCRIPTIONS_VIEWMODEL: OLD STATE", oldSubscriptionState.toString())

        // For a non-premium user nothing changes, and the flags keep whatever values they already
        // had.
        if(SubscriptionConstants.isPremiumUser){
            Log.w("CHECK_SUBSCRIPTIONS_VIEWMODEL", "ISSS-PREMIUM")
            // Setting flags according to type of user and old state
            when(oldSubscriptionState){
                // Old BASIC moving to PRO needs a new assessment with STANDARD as the tentative
                // program; any other current state stores BASIC as the program and clears the
                // tentative one.
                AppSubscriptionState.BASIC -> {
                    if(SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO){
                        SubscriptionConstants.isAssessmentRequired = true
                        ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.STANDARD
                        Log.w("CHECK_SUBSCRIPTIONS_VIEWMODEL", "BASIC-IF")
                    }else{
                        EvviVikPref.put("userCurrentProgram", ProgramConstants.ProgramType.BASIC)
                        SubscriptionConstants.isAssessmentRequired = false
                        ProgramConstants.tentativeProgramType = null
                        Log.w("CHECK_SUBSCRIPTIONS_VIEWMODEL", "BASIC-ELSE")
                    }
                }
                // Mirror of the BASIC case: PRO dropping to BASIC needs an assessment toward
                // BASIC, otherwise STANDARD is stored directly.
                AppSubscriptionState.PRO -> {
                    if(SubscriptionConstants.appSubscriptionState == AppSubscriptionState.BASIC){
                        SubscriptionConstants.isAssessmentRequired = true
                        ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.BASIC
                        Log.w("CHECK_SUBSCRIPTIONS_VIEWMODEL", "PRO-IF")
                    }else{
                        EvviVikPref.put("userCurrentProgram", ProgramConstants.ProgramType.STANDARD)
                        SubscriptionConstants.isAssessmentRequired = false
                        ProgramConstants.tentativeProgramType = null
                        Log.w("CHECK_SUBSCRIPTIONS_VIEWMODEL", "PRO-ELSE")
                    }
                }
                // FREE is handled like BASIC, so only a current PRO state requires an assessment.
                AppSubscriptionState.FREE -> {
                    if(SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO){
                        SubscriptionConstants.isAssessmentRequired = true
                        ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.STANDARD
                        Log.w("CHECK_SUBSCRIPTIONS_VIEWMODEL", "FREE-IF")
                    }else{
                        EvviVikPref.put("userCurrentProgram", ProgramConstants.ProgramType.BASIC)
                        SubscriptionConstants.isAssessmentRequired = false
                        ProgramConstants.tentativeProgramType = null
                        Log.w("CHECK_SUBSCRIPTIONS_VIEWMODEL", "FREE-ELSE")
                    }
                }
                AppSubscriptionState.PAST_SUBSCRIBER -> {
                    // This is null when no assessment or left-ear data is stored, and null equals
                    // neither 5 nor 8, so the branches that set no assessment run.
                    val size = hearingAssessmentRepo.assessment?.left?.hearing_data?.size

                    if (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO) {
                        // For PRO an assessment is required only with exactly 5 entries; with 8
                        // entries, for example, STANDARD is stored directly.
                        if (size == 5) {
                            SubscriptionConstants.isAssessmentRequired = true
                            ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.STANDARD
                        } else {
                            EvviVikPref.put("userCurrentProgram", ProgramConstants.ProgramType.STANDARD)
                            SubscriptionConstants.isAssessmentRequired = false
                            ProgramConstants.tentativeProgramType = null
                        }
                    } else {
                        // For any non-PRO state the test flips: exactly 8 entries require an
                        // assessment toward BASIC, and any other count stores BASIC.
                        if (size == 8) {
                            SubscriptionConstants.isAssessmentRequired = true
                            ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.BASIC
                        } else {
                            EvviVikPref.put("userCurrentProgram", ProgramConstants.ProgramType.BASIC)
                            SubscriptionConstants.isAssessmentRequired = false
                            ProgramConstants.tentativeProgramType = null
                        }
                    }
                }
                else -> {}
            }
        }

    }

    /**
     * Sends the purchase of the signed-in user to the server for verification
     */
    private fun sendValidatePurchaseRequest() {
        // With no signed-in user nothing happens: no progress, no error and no LiveData post.
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            // After a successful verification the spinner stays on here; getSubscriptionValue
            // turns it off when its own request finishes.
            progressBar.postValue(true)

            viewModelScope.launch {
                try {
                    // Any exception thrown here, including from reading purchase, lands in the
                    // catch below.
                    val response = subscriptionRepo.verifyPurchase(user.uid, purchase)
                    if (response.isSuccessful) {
                        purchaseSuccessLiveData.postValue(response.isSuccessful)
                        // Snapshot taken before the refresh so that setAssessmentRequiredVariable
                        // can compare the old and new states.
                        oldSubscriptionState = SubscriptionConstants.appSubscriptionState
                        // Both follow-ups start without waiting on each other, and
                        // getSubscriptionValue itself waits on an asynchronous token callback.
                        getSubscriptionValue()
                        getSubscriptionExpiryDate()
                    } else {
                        progressBar.postValue(false)
                        // viewModelScope runs on the main thread, so value can be set directly
                        // rather than posted.
                        errorLiveData.value = R.string.something_went_wrong
                    }
                } catch (error: Exception) {
                    progressBar.postValue(false)
                    errorLiveData.value = R.string.something_went_wrong
                }
            }
        }

    }

    /**
     * Fetches the current subscription state from the server
     */
    private fun getSubscriptionValue() {
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            // Passing true forces a refreshed token instead of a cached one; if the task fails or
            // yields no token, nothing is posted.
            user.getIdToken(true).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val idToken = task.result?.token
                    if (idToken != null) {
                        progressBar.postValue(true)
                        viewModelScope.launch {
                            try {
                                val response = subscriptionRepo.getSubscriptionValue(idToken)

                                // Cleared before the success check, so both outcomes hide the
                                // spinner.
                                progressBar.postValue(false)
                                if (response.isSuccessful) {
                                    // Called before the SubscriptionConstants values are read
                                    // below.
                                    parseSubscriptionResponse(response)

                                    val state = SubscriptionConstants.appSubscriptionState.toString()
                                    val platform = SubscriptionConstants.appSubscriptionPlatform.toString()

                                    //If switch to free state
                                    if(!SubscriptionConstants.isPremiumUser){
                                        // A user who is no longer premium loses both the stored
                                        // program and the in-memory selection.
                                        EvviVikPref.remove("userCurrentProgram")
                                        ProgramConstants.selectedProgram = null
                                    }

                                    Log.w("CHECKK_STATE_SUBSCRIPTON: ", state)
                                    Log.w("CHECKK_PLATFORM_SUBSCRIPTON: ", platform)
                                    Log.w("CHECKK_IS_PREMIUM: ", SubscriptionConstants.isPremiumUser.toString())

                                    // Posted only after parsing and any program reset, so
                                    // observers see the final values.
                                    subscriptionStateSuccessLiveData.postValue(response.isSuccessful)

                                } else {
                                    errorLiveData.value = R.string.something_went_wrong
                                }

                            } catch (error: Exception) {
                                progressBar.postValue(false)
                                errorLiveData.value = R.string.something_went_wrong
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Gets the expiry date of the new subscription
     */
    private fun getSubscriptionExpiryDate() {
        // The repo receives subscriptionInfoLiveData itself; this call is not ordered against the
        // state refresh started just before it.
        subscriptionRepo.getUserSubscriptionExpiryDate(subscriptionInfoLiveData)
    }

}
