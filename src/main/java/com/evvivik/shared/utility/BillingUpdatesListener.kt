package com.evvivik.shared.utility

import com.android.billingclient.api.Purchase

/**
 * Callbacks of [BillingManager], all delivered on the main thread.
 */
interface BillingUpdatesListener {
    /**
     * The billing client connected; SKU details and purchases can be queried now.
     */
    fun onBillingClientSetupFinished()

    /**
     * Purchases found by queryPurchases, or a completed purchase once verified and acknowledged.
     */
    fun onPurchasesUpdated(purchases: List<Purchase>)

    /**
     * A purchase that the backend should verify. Once it has, pass it to
     * [BillingManager.onPurchasedVerified] so it is acknowledged.
     */
    fun verifyPurchase(purchase: Purchase)

    /**
     * queryPurchases found no subscription purchase on this Play account.
     */
    fun onPurchaseNotFound()
}
