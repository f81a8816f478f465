/*
 * Subscription lengths; NONE is what unrecognized or missing duration text maps to.
 */
package com.evvivik.home.models

enum class AppSubscriptionDuration {
    NONE,
    MONTHLY,
    SIX_MONTH,
    ANNUAL;
}
