/*
 * Payload of a subscription response; a null duration is read as empty text and becomes NONE.
 */
package com.evvivik.home.models

data class Data(
    val access_type: String,
    val subscription_platform: String,
    val subscription_duration: String?,
)
