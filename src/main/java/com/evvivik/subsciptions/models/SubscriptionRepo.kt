/*
 * Fetches subscription data over the network and reads the signed-in user's Firestore record. The
 * two suspend functions run ApiInterface calls on the IO dispatcher and hand back the raw
 * Response, so callers must check the status themselves. The expiry lookup instead reports through
 * a MutableLiveData the caller supplies: each call sets it once, to the expiry string or to null.
 */
package com.evvivik.subsciptions.models

import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.Purchase
import com.evvivik.home.models.SubscriptionResponse
import com.evvivik.shared.network.apis.ApiInterface
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

class SubscriptionRepo (
  private val apiInterface: ApiInterface
) {

  suspend fun verifyPurchase(uid: String, purchase: Purchase): Response<Void> {
    return withContext(Dispatchers.IO) { apiInterface.verifyPurchase(uid, purchase) }
  }


  suspend fun getSubscriptionValue(tokenId: String?): Response<SubscriptionResponse> {
    // The token gets a Bearer prefix and a space before it is passed to getSubscription.
    return withContext(Dispatchers.IO) { apiInterface.getSubscription("Bearer $tokenId") }
  }

  // Posts payment_details.expiry_date from the user's Firestore record, or null if unavailable
  fun getUserSubscriptionExpiryDate(expiryDate: MutableLiveData<String?>) {
    val user = FirebaseAuth.getInstance().currentUser
    if (user != null) {
      FirebaseFirestore.getInstance().collection("users").document(
        user.uid
      )
        .get()
        .addOnSuccessListener { documentSnapshot: DocumentSnapshot? ->
          try {
            // A missing snapshot or field makes this cast throw, and so does a value of the wrong
            // type; the catch below then sets null.
            val user: Map<String, Any> = documentSnapshot?.get("payment_details") as Map<String, Any>
            val value: String = user["expiry_date"] as String
            expiryDate.value = value
          } catch (e : Exception){
            expiryDate.value = null
          }
        }
        .addOnFailureListener {
          expiryDate.value = null
        }
    } else {
      expiryDate.value = null
    }
  }
}
