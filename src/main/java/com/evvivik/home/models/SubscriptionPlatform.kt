package com.evvivik.home.models

/**
 * WEB is produced from the server value "stripe".
 */
enum class SubscriptionPlatform {
    IOS,
    ANDROID,
    WEB
}
