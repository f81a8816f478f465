package com.evvivik.onboarding.models

/**
 * Every property has a default, so the JVM class also gets a no-argument constructor. Only
 * sign_in_device is non-nullable; every other field may be null despite its default. New users
 * start with both notification types enabled.
 */
data class User(
    var uid: String? = "", // Maps to the user's UID
    var first_name: String? = "", // Maps to the user's first name
    var last_name: String? = "", // Maps to the user's last name
    var email: String? = "", // Maps to the user's email
    var birth_year: Int? = 0, // Maps to the user's birth year
    var gender: String? = "", // Maps to the user's gender
    var notifications_enabled: Boolean? = true, // Maps to the user's notification preferences
    var voice_notifications_enabled: Boolean? = true, // Maps to the user's voice notification preferences
    var user_status: String? = "", // active/inactive/churned
    var subscribed: Boolean? = false, // Maps to the user's subscription status
    var in_app_payment: Boolean? = false, // Maps to the user's in-app payment status
    var in_app_payment_ios: Boolean? = false, // Maps to the user's iOS in-app payment status
    var inactive_days: Int? = 0, // count of days user is inactive
    var sign_up_device: String? = "android", // platform the user signed up on
    var sign_in_device: String = "android", // platform the user signed in on
    var therapy_count_info: TherapyCountInfo? = null // Maps to the user's therapy count info
)
