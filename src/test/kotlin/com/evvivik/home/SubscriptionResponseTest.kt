/*
 * Checks how parseSubscriptionResponse turns the server's subscription answer into the shared
 * SubscriptionConstants fields. Each case builds a Retrofit Response, parses it, and reads four
 * globals back as one list, so state, platform, duration and the premium flag are compared
 * together. The results live in global state, so every check reads them right after its own parse.
 */
package com.evvivik.home

import com.evvivik.home.models.AppSubscriptionDuration
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.models.Data
import com.evvivik.home.models.SubscriptionPlatform
import com.evvivik.home.models.SubscriptionResponse
import com.evvivik.home.models.parseSubscriptionResponse
import com.evvivik.subsciptions.models.SubscriptionConstants
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

/** The server's subscription answer (GET v2/update/user/subscription) as the app reads it into SubscriptionConstants. */
class SubscriptionResponseTest {
    /**
     * parseSubscriptionResponse's return value is not used here; the result is read from its side
     * effects, in the same order as the expected lists.
     */
    private fun parsed(response: Response<SubscriptionResponse>): List<Any> {
        parseSubscriptionResponse(response)
        return listOf(SubscriptionConstants.appSubscriptionState, SubscriptionConstants.appSubscriptionPlatform,
            SubscriptionConstants.appSubscriptionDuration, SubscriptionConstants.isPremiumUser)
    }

    /**
     * Wraps a body with status "success" and code 200; duration may be null, for a plan without
     * one.
     */
    private fun answer(access: String, platform: String, duration: String?) =
        Response.success(SubscriptionResponse("success", 200, Data(access_type = access, subscription_platform = platform, subscription_duration = duration)))

    @Test
    fun paidStatesArePremiumAndTheRestAreNot() {
        assertEquals(listOf(AppSubscriptionState.PRO, SubscriptionPlatform.IOS, AppSubscriptionDuration.SIX_MONTH, true),
            parsed(answer("pro", "ios", "6 Months")))
        // "stripe" lands on the WEB platform, and basic counts as premium just as pro does.
        assertEquals(listOf(AppSubscriptionState.BASIC, SubscriptionPlatform.WEB, AppSubscriptionDuration.MONTHLY, true),
            parsed(answer("basic", "stripe", "Monthly")))
        // A null duration maps to NONE, and a past subscriber is not premium.
        assertEquals(listOf(AppSubscriptionState.PAST_SUBSCRIBER, SubscriptionPlatform.ANDROID, AppSubscriptionDuration.NONE, false),
            parsed(answer("past subscriber", "android", null)))
        // Unknown or differently cased values fall back to free on Android.
        assertEquals(listOf(AppSubscriptionState.FREE, SubscriptionPlatform.ANDROID, AppSubscriptionDuration.NONE, false),
            parsed(answer("Pro", "web", "yearly")))
    }

    @Test
    fun anErrorAnswerWithoutBodyIsFree() {
        // Set to true first, so the check shows that the error path clears the flag instead of
        // leaving the earlier value in place.
        SubscriptionConstants.isPremiumUser = true
        assertEquals(listOf(AppSubscriptionState.FREE, SubscriptionPlatform.ANDROID, AppSubscriptionDuration.NONE, false),
            parsed(Response.error(500, "{}".toResponseBody())))
    }
}
