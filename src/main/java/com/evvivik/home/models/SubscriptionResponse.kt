package com.evvivik.home.models

/**
 * parseSubscriptionResponse reads only data, not status or status_code.
 */
data class SubscriptionResponse(
    val status: String,
    val status_code: Number,
    val data: Data
)
