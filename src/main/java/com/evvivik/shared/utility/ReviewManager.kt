/*
 * Requests an in-app review through the Play Core review API in two steps: first an asynchronous
 * request for review info, then launching the review flow on the given activity.
 */
package com.evvivik.shared.utility

import android.app.Activity
import android.content.Context

import com.google.android.play.core.review.ReviewManagerFactory

object ReviewManager {

    fun requestReview(context: Context, activity: Activity) {

        ReviewManagerFactory.create(context).let { reviewManager ->
            reviewManager.requestReviewFlow().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // We got the ReviewInfo object
                    val reviewInfo = task.result
                    // Runs only when the request succeeded; a failed task is ignored.
                    reviewManager.launchReviewFlow(activity, reviewInfo)
                }
            }
        }

    }
}
