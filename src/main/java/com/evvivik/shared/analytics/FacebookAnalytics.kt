/*
 * Reports trial, subscription, purchase and ad events to the Facebook SDK, making a new
 * AppEventsLogger from the given Context on every call. Two private helpers wrap logEvent with and
 * without a value to sum. Trial and subscribe events use the summing form, ad events the plain
 * form with an ad_type parameter, and purchases call logPurchase directly.
 */
package com.evvivik.shared.analytics

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

object FacebookAnalytics {

    private const val STATE_STARTED = "Started"

    private fun logEvents(context: Context, eventName: String?, params: Bundle?) {
        AppEventsLogger.newLogger(context).logEvent(eventName, params)
    }

    private fun logEvents(context: Context, eventName: String?, valueToSum: Double, params: Bundle?) {
        AppEventsLogger.newLogger(context).logEvent(eventName, valueToSum, params)
    }

    fun logStartTrialEvent(context: Context, orderId: String?, currency: String?, price: Double?) {
        val param = Bundle()
        param.putString("fb_order_id", orderId)
        param.putString("fb_currency", currency)
        // A missing price is logged as 0.0, so the event still goes out with a value to sum; order
        // id and currency are put in the Bundle even when null.
        if (price != null) {
            logEvents(context, "StartTrial", price, param)
        } else {
            logEvents(context, "StartTrial", 0.0, param)
        }
    }

    fun logSubscribeEvent(context: Context, orderId: String?, currency: String?, price: Double?) {
        val param = Bundle()
        param.putString("fb_order_id", orderId)
        param.putString("fb_currency", currency)
        if (price != null) {
            logEvents(context, "Subscribe", price, param)
        } else {
            logEvents(context, "Subscribe", 0.0, param)
        }
    }

    /**
     * Skips the helpers because logPurchase takes the amount and Currency itself rather than a
     * Bundle.
     */
    fun logPurchaseEvent(context: Context, purchaseAmount: BigDecimal?, currency: Currency) {
        val logger = AppEventsLogger.newLogger(context)
        logger.logPurchase(purchaseAmount, currency)
    }

    /**
     * Ad click and impression differ only in event name, both sending the ad type under ad_type.
     */
    fun logAdClickEvent(context: Context, adType: String?) {
        val params = Bundle()
        params.putString("ad_type", adType)
        logEvents(context, "AdClick", params)
    }

    fun logAdImpressionEvent(context: Context, adType: String?) {
        val params = Bundle()
        params.putString("ad_type", adType)
        logEvents(context, "AdImpression", params)
    }
}
