/*
 * Turns the text fields of a subscription lookup into enums and stores them in the shared
 * SubscriptionConstants, then notifies observers. Every unrecognized string maps to a fallback
 * value (FREE, ANDROID or NONE), so parsing never fails.
 */
@file:JvmName("SubscriptionResponseKt")

package com.evvivik.home.models

import com.evvivik.shared.utility.Utils
import com.evvivik.subsciptions.models.SubscriptionConstants
import retrofit2.Response

fun getSubscriptionPlatformFromString(stringValue: String): SubscriptionPlatform {
    // "stripe" means the web platform; any other unrecognized text, including empty text, counts
    // as ANDROID.
    return when(stringValue) {
        "stripe" -> SubscriptionPlatform.WEB
        "ios" -> SubscriptionPlatform.IOS
        "android" -> SubscriptionPlatform.ANDROID
        else -> SubscriptionPlatform.ANDROID
    }
}

private fun getAppSubscriptionStateFromString(stringValue: String): AppSubscriptionState {
    return when(stringValue) {
        "free" -> AppSubscriptionState.FREE
        "pro" -> AppSubscriptionState.PRO
        "basic" -> AppSubscriptionState.BASIC
        "past subscriber" -> AppSubscriptionState.PAST_SUBSCRIBER
        else -> AppSubscriptionState.FREE
    }
}

private fun getAppSubscriptionDurationFromString(stringValue: String): AppSubscriptionDuration {
    // Matching is exact and case-sensitive, so "monthly" or "6 months" yields NONE.
    return when(stringValue) {
        "Monthly" -> AppSubscriptionDuration.MONTHLY
        "6 Months" -> AppSubscriptionDuration.SIX_MONTH
        "Annually" -> AppSubscriptionDuration.ANNUAL
        else -> AppSubscriptionDuration.NONE
    }
}

fun parseSubscriptionResponse(result: Response<SubscriptionResponse>) {
    // A null body, as Retrofit gives for an unsuccessful response, makes every field empty text,
    // which parses to FREE, ANDROID and NONE and is not premium.
    val accesssType = result.body()?.data?.access_type ?: ""
    val subscriptionPlatform = result.body()?.data?.subscription_platform ?: ""
    val subscriptionDuration = result.body()?.data?.subscription_duration ?: ""

    SubscriptionConstants.appSubscriptionState = getAppSubscriptionStateFromString(accesssType)
    SubscriptionConstants.appSubscriptionPlatform = getSubscriptionPlatformFromString(subscriptionPlatform)
    SubscriptionConstants.appSubscriptionDuration = getAppSubscriptionDurationFromString(subscriptionDuration)

    // This is computed after the state is stored; PAST_SUBSCRIBER and FREE are not premium.
    SubscriptionConstants.isPremiumUser = SubscriptionConstants.appSubscriptionState == AppSubscriptionState.BASIC ||
            SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO
    // Posted last, so observers that read SubscriptionConstants already see the new values.
    Utils.subscriptionStateObserver.postSubscriptionState(
        SubscriptionConstants.appSubscriptionState,
        SubscriptionConstants.appSubscriptionDuration
    )
}
