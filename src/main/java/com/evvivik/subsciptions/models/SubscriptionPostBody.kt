/*
 * Pairs a purchase token with its order ID as an immutable value.
 */
package com.evvivik.subsciptions.models

data class SubscriptionPostBody(
  val purchaseToken: String,
  val orderId: String
)
