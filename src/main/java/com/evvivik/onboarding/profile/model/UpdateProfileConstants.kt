/*
 * Shared constants for the profile-update code: snake_case keys for profile and account fields,
 * provider and device name strings, and two year values held as Int.
 */
package com.evvivik.onboarding.profile.model

object UpdateProfileConstants {
    const val FIRST_NAME = "first_name"
    const val LAST_NAME = "last_name"
    const val EMAIL = "email"
    const val GENDER = "gender"
    const val BIRTH_YEAR = "birth_year"
    const val COUNTRY = "country"
    const val PROVIDER = "provider"
    const val INACTIVE_DAYS = "inactive_days"
    const val REGISTERED_AT = "registered_at"
    const val SIGN_UP_DEVICE = "sign_up_device"
    const val SIGN_IN_DEVICE = "sign_in_device"
    const val FACEBOOK = "facebook"
    const val GOOGLE = "google"
    const val DEFAULT_YEAR : Int = 1975
    const val ANDROID_DEVICE = "android"
    const val MIN_YEAR = 1900
}
