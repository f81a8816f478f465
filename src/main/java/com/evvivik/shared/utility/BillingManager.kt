package com.evvivik.shared.utility

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

/**
 * Wraps one Play Billing client for one screen. The connection starts when the manager is built;
 * [BillingUpdatesListener.onBillingClientSetupFinished] follows once it is up. Requests made while
 * the client is not connected wait for a (re)connection. After [destroy] every call is ignored.
 * Entitlement is never decided here: purchases are handed to the listener for server
 * verification, and only verified purchases are acknowledged.
 */
class BillingManager(
    private val activity: Activity,
    private val billingUpdatesListener: BillingUpdatesListener
) : PurchasesUpdatedListener {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val billingClient: BillingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    private var isServiceConnected = false
    private var isConnecting = false
    private var isDestroyed = false

    /**
     * Requests waiting for the connection; run in order once setup succeeds, dropped if it fails.
     */
    private val pendingRequests = ArrayList<() -> Unit>()

    init {
        startServiceConnection {
            billingUpdatesListener.onBillingClientSetupFinished()
        }
    }

    private fun startServiceConnection(onConnected: () -> Unit) {
        pendingRequests.add(onConnected)
        // A connection attempt is already running; the request runs when it finishes.
        if (isConnecting) return
        isConnecting = true
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                runOnMain {
                    isConnecting = false
                    val requests = ArrayList(pendingRequests)
                    pendingRequests.clear()
                    if (isDestroyed) return@runOnMain
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        isServiceConnected = true
                        requests.forEach { it.invoke() }
                    } else {
                        // No Play service answered (e.g. no Play Store): nothing is bought or
                        // restored, and the app stays on the server's subscription state.
                        Log.w(TAG, "Billing setup failed: ${billingResult.debugMessage}")
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                runOnMain {
                    isConnecting = false
                    isServiceConnected = false
                }
            }
        })
    }

    /**
     * Runs the request now when connected, otherwise after a new connection succeeds.
     */
    private fun executeServiceRequest(request: () -> Unit) {
        if (isDestroyed) return
        if (isServiceConnected && billingClient.isReady) {
            request()
        } else {
            startServiceConnection(request)
        }
    }

    /**
     * Looks up the subscription purchases of the Play account. None gives onPurchaseNotFound;
     * otherwise onPurchasesUpdated with the list, then verifyPurchase for each completed one.
     */
    fun queryPurchases() {
        executeServiceRequest {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { billingResult, purchases ->
                runOnMain {
                    if (isDestroyed) return@runOnMain
                    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                        Log.w(TAG, "Query purchases failed: ${billingResult.debugMessage}")
                        return@runOnMain
                    }
                    val found = purchases.orEmpty()
                    if (found.isEmpty()) {
                        billingUpdatesListener.onPurchaseNotFound()
                    } else {
                        billingUpdatesListener.onPurchasesUpdated(found)
                        found.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                            .forEach { billingUpdatesListener.verifyPurchase(it) }
                    }
                }
            }
        }
    }

    fun querySkuDetailsAsync(
        skuType: String,
        skuList: List<String>,
        listener: SkuDetailsResponseListener
    ) {
        executeServiceRequest {
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(skuType)
                .build()
            billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                runOnMain {
                    if (!isDestroyed) listener.onSkuDetailsResponse(billingResult, skuDetailsList)
                }
            }
        }
    }

    /**
     * Opens Play's purchase screen; the outcome arrives in [onPurchasesUpdated].
     */
    fun initiatePurchaseFlow(billingFlowParams: BillingFlowParams) {
        executeServiceRequest {
            val result = billingClient.launchBillingFlow(activity, billingFlowParams)
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                Log.w(TAG, "Purchase flow not launched: ${result.debugMessage}")
            }
        }
    }

    /**
     * Result of a purchase flow. Completed purchases not yet acknowledged go to verifyPurchase;
     * each reaches onPurchasesUpdated once verified and acknowledged (see onPurchasedVerified).
     * A list with none to verify goes to onPurchasesUpdated at once. Cancelled or failed flows
     * report nothing.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        runOnMain {
            if (isDestroyed) return@runOnMain
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                val toVerify = purchases.filter {
                    it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged
                }
                toVerify.forEach { billingUpdatesListener.verifyPurchase(it) }
                if (toVerify.isEmpty()) billingUpdatesListener.onPurchasesUpdated(purchases)
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.i(TAG, "Purchase flow cancelled by the user")
            } else {
                Log.w(TAG, "Purchase flow failed: ${billingResult.debugMessage}")
            }
        }
    }

    /**
     * Acknowledges a purchase the backend has accepted, then reports it to onPurchasesUpdated.
     * Play refunds subscriptions that stay unacknowledged, so this must follow every successful
     * verification.
     */
    fun onPurchasedVerified(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged) {
            return
        }
        executeServiceRequest {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient.acknowledgePurchase(params) { billingResult ->
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    Log.w(TAG, "Acknowledge failed: ${billingResult.debugMessage}")
                } else {
                    runOnMain { if (!isDestroyed) billingUpdatesListener.onPurchasesUpdated(listOf(purchase)) }
                }
            }
        }
    }

    /**
     * Ends the connection. The manager cannot be reused: later calls do nothing.
     */
    fun destroy() {
        if (isDestroyed) return
        isDestroyed = true
        isServiceConnected = false
        pendingRequests.clear()
        billingClient.endConnection()
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    companion object {
        private const val TAG = "BillingManager"
    }
}
