/*
 * Handles a trial-subscription screen: it stores the billing parameters and prices for two trial
 * SKUs, lets the UI pick one, and then verifies a finished purchase with the backend before
 * reloading the subscription state. The UI fetches SkuDetails for the ids from getSKUList and
 * passes them to the populate methods. A click handler copies one set of values into billingFlow,
 * monthlyPrice and currencyCode. validatePurchase sends the purchase to the repo. If verification
 * succeeds, it saves the previous state, posts purchaseSuccessLiveData, gets a fresh ID token,
 * reloads the subscription value and posts subscriptionStateSuccessLiveData.
 * setAssessmentRequiredVariable then compares the saved state with the reloaded global state.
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
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.viewmodel.BaseViewModel
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.subsciptions.models.SubscriptionRepo
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch

class FreeTrailViewModel(private val subscriptionRepo: SubscriptionRepo) : BaseViewModel() {

    /**
     * monthlyPrice and currencyCode describe the trial the user chose, and only the click handlers
     * set them. They stay empty strings until a trial is clicked.
     */
    var monthlyPrice: String = ""
    var currencyCode: String = ""
    var proMonthlyPrice: String = ""
    var proCurrencyCode: String = ""
    var basicMonthlyPrice: String = ""
    var basicCurrencyCode: String = ""

    var proBillingFlow: BillingFlowParams? = null
    var basicBillingFlow: BillingFlowParams? = null
    /**
     * billingFlow stays null until a click handler runs. It also stays null if that trial's
     * populate method never received SkuDetails.
     */
    var billingFlow: BillingFlowParams? = null

    /**
     * Reading this property before validatePurchase has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var purchase: Purchase
    val purchaseSuccessLiveData = MutableLiveData<Boolean>()
    val subscriptionStateSuccessLiveData = MutableLiveData<Boolean>()
    /**
     * oldSubscriptionState starts as FREE. It is overwritten with the global state just before the
     * refresh, so afterwards it holds the state from before the purchase.
     */
    var oldSubscriptionState: AppSubscriptionState = AppSubscriptionState.FREE

    /**
     * Index 0 is the 21-day trial that feeds the pro fields, and index 1 is the 14-day basic
     * trial.
     */
    fun getSKUList(): ArrayList<String> {
        val list = ArrayList<String>()
        list.add("com.evvivik.subs.21dayfreetrail")
        list.add("com.evvivik.subs.14dayfreetrialbasic")
        return list
    }

    fun populate21FreeTrailSubscription(item: SkuDetails) {
        proBillingFlow = BillingFlowParams.newBuilder().setSkuDetails(item).build()
        proMonthlyPrice = item.price
        proCurrencyCode = item.priceCurrencyCode
    }

    fun populate14DayFreeTrailBasicSubscription(item: SkuDetails) {
        basicBillingFlow = BillingFlowParams.newBuilder().setSkuDetails(item).build()
        basicMonthlyPrice = item.price
        basicCurrencyCode = item.priceCurrencyCode
    }

    fun onBasicTrialClick() {
        // This copies null and empty strings if the basic SkuDetails were never populated.
        billingFlow = basicBillingFlow
        monthlyPrice = basicMonthlyPrice
        currencyCode = basicCurrencyCode
    }

    fun onProTrialClick() {
        billingFlow = proBillingFlow
        monthlyPrice = proMonthlyPrice
        currencyCode = proCurrencyCode
    }

    fun validatePurchase(purchase: Purchase) {
        // The purchase is kept in a field because the coroutine in sendValidatePurchaseRequest
        // reads it from there rather than taking it as a parameter.
        this.purchase = purchase
        sendValidatePurchaseRequest()
    }

    /**
     * This method does nothing unless isPremiumUser is true. It gives meaningful results only
     * after the refresh, because it compares oldSubscriptionState with the reloaded
     * appSubscriptionState.
     */
    fun setAssessmentRequiredVariable() {
        if (SubscriptionConstants.isPremiumUser) {
            when (oldSubscriptionState) {
                //PRO PROGRAM
                AppSubscriptionState.PRO -> {
                    // For example, going from PRO to BASIC requires an assessment with BASIC as
                    // the tentative program. Staying PRO, or moving to any state other than BASIC,
                    // stores STANDARD as the current program and clears the tentative type.
                    if (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.BASIC) {
                        SubscriptionConstants.isAssessmentRequired = true
                        ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.BASIC
                    } else {
                        EvviVikPref.put(
                            "userCurrentProgram",
                            ProgramConstants.ProgramType.STANDARD
                        )
                        ProgramConstants.tentativeProgramType = null
                        SubscriptionConstants.isAssessmentRequired = false
                    }
                }

                //BASIC PROGRAM
                AppSubscriptionState.BASIC -> {
                    // A move from BASIC to PRO requires an assessment toward STANDARD. Any other
                    // new state keeps BASIC as the current program without an assessment.
                    if (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO) {
                        SubscriptionConstants.isAssessmentRequired = true
                        ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.STANDARD
                    } else {
                        EvviVikPref.put(
                            "userCurrentProgram",
                            ProgramConstants.ProgramType.BASIC
                        )
                        ProgramConstants.tentativeProgramType = null
                        SubscriptionConstants.isAssessmentRequired = false
                    }
                }

                //PAST SUBSCRIBER
                AppSubscriptionState.PAST_SUBSCRIBER -> {
                    // Past subscribers need an assessment in both branches; only the tentative
                    // program type differs.
                    if (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO) {
                        SubscriptionConstants.isAssessmentRequired = true
                        ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.STANDARD
                    } else {
                        SubscriptionConstants.isAssessmentRequired = true
                        ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.BASIC
                    }
                }

                //FREE_TO_ANY_SUBSCRIBER
                AppSubscriptionState.FREE -> {
                    // A free user who moves to PRO is assessed toward STANDARD. Any other premium
                    // state goes straight to BASIC.
                    if (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO) {
                        SubscriptionConstants.isAssessmentRequired = true
                        ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.STANDARD
                    } else {
                        EvviVikPref.put(
                            "userCurrentProgram",
                            ProgramConstants.ProgramType.BASIC
                        )
                        ProgramConstants.tentativeProgramType = null
                        SubscriptionConstants.isAssessmentRequired = false
                    }
                }

                else -> {}
            }
        }
    }


    private fun sendValidatePurchaseRequest() {
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        // If no user is signed in, the method returns quietly without showing progress or an
        // error.
        if (firebaseUser != null) {
            progressBar.postValue(true)
            viewModelScope.launch {
                try {
                    val response =
                        subscriptionRepo.verifyPurchase(firebaseUser.uid, purchase)
                    if (response.isSuccessful) {
                        // The current state is captured before getSubscriptionValue replaces the
                        // global state.
                        oldSubscriptionState = SubscriptionConstants.appSubscriptionState
                        // The progress bar is left on here because the subscription reload that
                        // follows hides it when it finishes.
                        purchaseSuccessLiveData.postValue(response.isSuccessful)
                        getSubscriptionValue()
                    } else {
                        progressBar.postValue(false)
                        // viewModelScope runs on the main dispatcher, so setting value directly is
                        // allowed inside this coroutine.
                        errorLiveData.value = R.string.something_went_wrong
                    }
                } catch (exception: Exception) {
                    progressBar.postValue(false)
                    errorLiveData.value = R.string.something_went_wrong
                }
            }
        }
    }

    private fun getSubscriptionValue() {
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        if (firebaseUser != null) {
            // Passing true makes Firebase refresh the ID token from the server. If the task fails
            // or the token is null, nothing is posted and the progress bar stays in its current
            // state.
            firebaseUser.getIdToken(true).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val idToken: String? = task.result?.token
                    if (idToken != null) {
                        progressBar.postValue(true)
                        viewModelScope.launch {
                            try {
                                val response =
                                    subscriptionRepo.getSubscriptionValue(idToken)
                                progressBar.postValue(false)
                                if (response.isSuccessful) {
                                    // The premium check and the log lines below read
                                    // SubscriptionConstants after the response has been parsed.
                                    parseSubscriptionResponse(response)

                                    // A user who is not premium after the refresh loses the stored
                                    // current program and the selected program.
                                    if (!SubscriptionConstants.isPremiumUser)
                                    {
                                        EvviVikPref.remove("userCurrentProgram")
                                        ProgramConstants.selectedProgram = null
                                    }

                                    Log.w(
                                        "CHECK_STATE_FREETRIAL: ",
                                        SubscriptionConstants.appSubscriptionState.toString()
                                    )
                                    Log.w(
                                        "CHECK_PLATFORM_FREETRIAL: ",
                                        SubscriptionConstants.appSubscriptionPlatform.toString()
                                    )
                                    Log.w(
                                        "CHECK_IS_PREMIUM: ",
                                        SubscriptionConstants.isPremiumUser.toString()
                                    )

                                    // This is posted only after the global state has been updated,
                                    // so observers that call setAssessmentRequiredVariable see the
                                    // new values.
                                    subscriptionStateSuccessLiveData.postValue(response.isSuccessful)

                                } else {
                                    // The progress bar was already hidden above, so only the error
                                    // is reported here.
                                    errorLiveData.value = R.string.something_went_wrong
                                }
                            } catch (exception: Exception) {
                                progressBar.postValue(false)
                                errorLiveData.value = R.string.something_went_wrong
                            }
                        }
                    }
                }
            }
        }
    }
}
