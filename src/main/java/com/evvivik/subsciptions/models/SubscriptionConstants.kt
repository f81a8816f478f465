/*
 * Keeps subscription state for the whole process in one mutable singleton: every flag starts
 * false, the state starts FREE, the duration NONE and the platform ANDROID. It also holds the
 * login and subscription-details URL constants and the plan types.
 */
package com.evvivik.subsciptions.models

import com.evvivik.home.models.AppSubscriptionDuration
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.models.SubscriptionPlatform

object SubscriptionConstants {

    var isPremiumUser = false
    var appSubscriptionState:AppSubscriptionState = AppSubscriptionState.FREE
    var appSubscriptionDuration:AppSubscriptionDuration = AppSubscriptionDuration.NONE
    var appSubscriptionPlatform:SubscriptionPlatform = SubscriptionPlatform.ANDROID
    /**
     * The platform field already defaults to ANDROID, so only this flag tells a chosen platform
     * from the default.
     */
    var isSubscriptionPlatformSet = false
    var isAssessmentRequired = false

    var subscriptionSwitchFlow:Boolean = false

    const val LOGIN_TO_SUBSCRIBE_PRODUCTION_URL = "https://app.tonecheck.example/login"
    const val LOGIN_TO_SUBSCRIBE_STAGING_URL = "https://tonecheck-staging.example/login"

    const val SUBSCRIPTION_DETAILS_URL = "https://tonecheck.example/managing-subscription/"

    enum class PlanType {
        ONE_MONTH,
        SIX_MONTHS,
        TWELVE_MONTHS,
        ONE_MONTH_BASIC
    }
}
