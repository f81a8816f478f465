/*
 * Sends fixed-name events to the AppsFlyer SDK through its shared AppsFlyerLib instance, one
 * method per event and with no state kept between calls. Each method that carries values builds a
 * fresh map of keys to values, while the rest pass null. Optional values go into the map only when
 * they are not null, so the key is then absent rather than empty.
 */
package com.evvivik.shared.analytics

import android.content.Context
import com.appsflyer.AppsFlyerLib
import java.util.HashMap

object AppsFlyerAnalytics {
    const val STATE_FACEBOOK = "Facebook"
    const val STATE_GOOGLE = "Google"
    const val STATE_EMAIL = "Email"

    fun logLoginEvent(context: Context) {
        AppsFlyerLib.getInstance().logEvent(context, "af_login", null)
    }

    /**
     * The caller's registration method is sent as given under af_registration_method.
     */
    fun logCompleteRegistrationEvent(
        context: Context,
        registrationMethod: String
    ) {
        val eventValue: MutableMap<String, Any> = HashMap()
        eventValue["af_registration_method"] = registrationMethod
        AppsFlyerLib.getInstance()
            .logEvent(context, "af_complete_registration", eventValue)
    }

    /**
     * Revenue and currency arrive as strings and are put in the map unchanged, with no parsing or
     * check of their format.
     */
    fun logPurchaseEvent(
        context: Context, revenue: String, currency: String,
        contentType: String
    ) {
        val eventValue: MutableMap<String, Any> = HashMap()
        eventValue["af_currency"] = currency
        eventValue["af_revenue"] = revenue
        eventValue["af_content_type"] = contentType
        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValue)
    }

    /**
     * Carries currency and revenue like a purchase, plus the optional expiry date.
     */
    fun logSubscribeEvent(
        context: Context, revenue: String, currency: String,
        expirationDate: String?
    ) {
        val eventValue: MutableMap<String, Any> = HashMap()
        eventValue["af_currency"] = currency
        eventValue["af_revenue"] = revenue
        // The expiry date is null when the user document holds none; the key is left out then.
        if (expirationDate != null) eventValue["expiration_date"] = expirationDate
        AppsFlyerLib.getInstance().logEvent(context, "af_subscribe", eventValue)
    }

    /**
     * The trial method is always sent, and its identifier only when known.
     */
    fun logStartTrialEvent(
        context: Context, trialMethod: String,
        trialMethodId: String?
    ) {
        val eventValue: MutableMap<String, Any> = HashMap()
        eventValue["trial_method"] = trialMethod
        // A purchase without an order id gives null; the key is left out then.
        if (trialMethodId != null) eventValue["trial_method_identifier"] = trialMethodId
        AppsFlyerLib.getInstance().logEvent(context, "af_start_trial", eventValue)
    }

    fun logLevelAchievedEvent(context: Context) {
        val eventValue: MutableMap<String, Any> = HashMap()
        // The level is always 21, whatever the caller does; the event carries no other value.
        eventValue["af_level"] = 21
        AppsFlyerLib.getInstance().logEvent(context, "af_level_achieved", eventValue)
    }

    /**
     * Events from here down send only their name, with no value map.
     */
    fun logAppUpdatedEvent(context: Context) {
        AppsFlyerLib.getInstance().logEvent(context, "af_update", null)
    }

    fun logTherapySessionEvent(context: Context) {
        AppsFlyerLib.getInstance().logEvent(context, "sound_therapy_session", null)
    }

    fun logHearingAssessmentEvent(context: Context) {
        AppsFlyerLib.getInstance().logEvent(context, "hearing_assessment", null)
    }
}
