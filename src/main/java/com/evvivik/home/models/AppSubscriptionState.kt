/*
 * Access tiers; only BASIC and PRO count as premium when a subscription response is parsed.
 */
package com.evvivik.home.models

enum class AppSubscriptionState {
    BASIC,
    PRO,
    PAST_SUBSCRIBER,
    FREE
}
