/*
 * Tests the rules behind the settings and subscription screens directly, without launching any
 * screen. A helper feeds server replies through the app's own parser, and the result is read back
 * from the global SubscriptionConstants fields. The view models are built with a real Retrofit
 * client and fed store details built from Play Billing's JSON form; the tests then check prices,
 * whether a purchase flow can start, and whether a plan change asks for a new assessment. Several
 * tests change global fields, and the last plan test sets them back to free before it ends.
 */
package com.evvivik.setting

import com.android.billingclient.api.SkuDetails
import com.evvivik.AppRule
import com.evvivik.R
import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.home.models.AppSubscriptionDuration
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.models.Data
import com.evvivik.home.models.SubscriptionPlatform
import com.evvivik.home.models.SubscriptionResponse
import com.evvivik.home.models.parseSubscriptionResponse
import com.evvivik.onboarding.profile.model.UpdateProfileRepo
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.setting.viewmodels.AccountsViewModel
import com.evvivik.shared.network.apis.ApiInterface
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.Utils
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.subsciptions.models.SubscriptionRepo
import com.evvivik.subsciptions.service.SubscriptionStateObserver
import com.evvivik.subsciptions.viewmodels.FreeTrailViewModel
import com.evvivik.subsciptions.viewmodels.SubscriptionViewModel
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import retrofit2.Retrofit
import java.beans.PropertyChangeListener

/** The rules the settings and subscription jobs rest on: the server's subscription words, prices, plans and checks. */
@RunWith(RobolectricTestRunner::class)
class SettingsRulesTest {
    @get:Rule
    val app = AppRule()

    /**
     * A real Retrofit client with a loopback base URL, needed only to construct the repositories
     * the view models take.
     */
    private val api = Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(ApiInterface::class.java)

    /**
     * Builds SkuDetails from the JSON that Play Billing uses. price_amount_micros is 1, so any
     * price worked out below has to come from the price text.
     */
    private fun sku(id: String, price: String) = SkuDetails(
        "{\"productId\":\"$id\",\"type\":\"subs\",\"price\":\"$price\",\"price_amount_micros\":1,\"price_currency_code\":\"USD\"}")

    /**
     * Runs a successful reply through the same parser the app uses. The parser rewrites the
     * SubscriptionConstants fields that now() reads.
     */
    private fun state(access: String, platform: String, duration: String?) {
        parseSubscriptionResponse(Response.success(SubscriptionResponse("success", 200, Data(access, platform, duration))))
    }

    private fun now() = listOf(SubscriptionConstants.appSubscriptionState, SubscriptionConstants.appSubscriptionPlatform,
        SubscriptionConstants.appSubscriptionDuration, SubscriptionConstants.isPremiumUser)

    @Test
    fun subscriptionResponseIsReadByExactWordsAndOnlyBasicOrProIsPaid() {
        // A fresh observer keeps listeners added by other tests from receiving these events.
        Utils.subscriptionStateObserver = SubscriptionStateObserver()
        val events = ArrayList<String>()
        val listener = PropertyChangeListener { events.add("${it.propertyName}=${it.newValue}") }
        Utils.subscriptionStateObserver.addObserver(listener)
        // Exact lowercase words map to states: "pro", "android" and "Annually" give a paying PRO
        // user on Android with an annual plan.
        state("pro", "android", "Annually")
        assertEquals(listOf(AppSubscriptionState.PRO, SubscriptionPlatform.ANDROID, AppSubscriptionDuration.ANNUAL, true), now())
        // "stripe" is the word read as the WEB platform, and "basic" also counts as paid.
        state("basic", "stripe", "6 Months")
        assertEquals(listOf(AppSubscriptionState.BASIC, SubscriptionPlatform.WEB, AppSubscriptionDuration.SIX_MONTH, true), now())
        // A past subscriber is not premium, and a missing duration gives NONE.
        state("past subscriber", "ios", null)
        assertEquals(listOf(AppSubscriptionState.PAST_SUBSCRIBER, SubscriptionPlatform.IOS, AppSubscriptionDuration.NONE, false), now())
        // Words are matched exactly. Capitalised "Pro" is not "pro", so the state falls back to
        // FREE, the unknown platform "web" gives ANDROID, and the duration is NONE.
        state("Pro", "web", "monthly")
        assertEquals(listOf(AppSubscriptionState.FREE, SubscriptionPlatform.ANDROID, AppSubscriptionDuration.NONE, false), now())
        state("basic", "ios", "Monthly")
        // After a paid basic state is set, a failed reply resets all four fields to the free
        // defaults rather than keeping the last paid state.
        parseSubscriptionResponse(Response.error(500, "{}".toResponseBody()))
        assertEquals(listOf(AppSubscriptionState.FREE, SubscriptionPlatform.ANDROID, AppSubscriptionDuration.NONE, false), now())
        Utils.subscriptionStateObserver.deleteObserver(listener)
        assertEquals("subscriptionState=PRO", events.first())
        assertEquals("subscriptionState=FREE", events[events.size - 2])
    }

    @Test
    fun planPricesArePerMonthOrPerYearInTheStoresCurrency() {
        val vm = SubscriptionViewModel(SubscriptionRepo(api), HearingAssessmentRepo())
        vm.populate6MonthSubscription(sku("com.evvivik.subs.6month", "$59.99"))
        vm.populate12MonthSubscription(sku("com.evvivik.subs.12month", "$99.99"))
        vm.populate1MonthSubscription(sku("com.evvivik.subs.21dayfreetrail", "$9.99"))
        // Worked numbers: 59.99 / 6 = 9.998 shows as "$10/mo"; 99.99 / 12 = 8.3325 shows as
        // "$8.33/mo"; 9.99 × 12 = 119.88 shows as "$119.88/yr". The leading currency symbol is
        // carried over from the store's price text.
        assertEquals(listOf("$10/mo", "$8.33/mo", "$119.88/yr"),
            listOf(vm.getPerMonthForSixMonths(), vm.getPerMonthForYear(), vm.getPerYear()))
    }

    @Test
    fun aPlanIsBuyableOnlyOnceItsStoreDetailsArrived() {
        val vm = SubscriptionViewModel(SubscriptionRepo(api), HearingAssessmentRepo())
        // Before its store details arrive, the click starts nothing: billingFlow stays null.
        vm.on1MonthBasicClick()
        assertNull(vm.billingFlow)
        vm.populate1MonthBasicSubscription(sku("com.evvivik.subs.14dayfreetrialbasic", "$4.99"))
        vm.on1MonthBasicClick()
        assertNotNull(vm.billingFlow)
        // Once a plan is bought, its price and product id become the view model's price and
        // contentType.
        assertEquals(listOf("$4.99", "com.evvivik.subs.14dayfreetrialbasic"), listOf(vm.price, vm.contentType))

        val trial = FreeTrailViewModel(SubscriptionRepo(api))
        trial.populate21FreeTrailSubscription(sku("com.evvivik.subs.21dayfreetrail", "$9.99"))
        // Only the pro trial's details were supplied, so the basic trial click finds nothing to
        // buy and still starts no flow.
        trial.onBasicTrialClick()
        assertNull(trial.billingFlow)
        trial.onProTrialClick()
        assertEquals("$9.99", trial.monthlyPrice)
        assertNotNull(trial.billingFlow)
    }

    @Test
    fun aNewPlanAsksForAnAssessmentWhenTheTierChangesAndOtherwiseKeepsTheProgram() {
        val vm = SubscriptionViewModel(SubscriptionRepo(api), HearingAssessmentRepo())
        // A free user is never asked for an assessment.
        state("free", "android", null)
        vm.setAssessmentRequiredVariable()
        assertFalse(SubscriptionConstants.isAssessmentRequired)

        // Moving from FREE to pro changes the tier, so an assessment is required and the program
        // waiting on it is STANDARD.
        state("pro", "android", "Monthly")
        vm.oldSubscriptionState = AppSubscriptionState.FREE
        vm.setAssessmentRequiredVariable()
        assertTrue(SubscriptionConstants.isAssessmentRequired)
        assertEquals(ProgramConstants.ProgramType.STANDARD, ProgramConstants.tentativeProgramType)

        state("basic", "android", "Monthly")
        // Staying on BASIC keeps the tier. No assessment is asked for, any waiting program is
        // cleared, and the current program stays BASIC in the preferences.
        vm.oldSubscriptionState = AppSubscriptionState.BASIC
        vm.setAssessmentRequiredVariable()
        assertFalse(SubscriptionConstants.isAssessmentRequired)
        assertNull(ProgramConstants.tentativeProgramType)
        assertEquals(ProgramConstants.ProgramType.BASIC, EvviVikPref.getProgramType("userCurrentProgram"))

        val trial = FreeTrailViewModel(SubscriptionRepo(api))
        // The trial view model follows the same rule: moving from a past subscriber to the BASIC
        // state left by 335 is a tier change, with BASIC waiting on the assessment.
        trial.oldSubscriptionState = AppSubscriptionState.PAST_SUBSCRIBER
        trial.setAssessmentRequiredVariable()
        assertTrue(SubscriptionConstants.isAssessmentRequired)
        assertEquals(ProgramConstants.ProgramType.BASIC, ProgramConstants.tentativeProgramType)
        // These globals outlive the test, so they are set back to free before it ends.
        state("free", "android", null)
        SubscriptionConstants.isAssessmentRequired = false
        ProgramConstants.tentativeProgramType = null
    }

    @Test
    fun profileChecksRunInOrderAndOnlyAValidProfileIsSaved() {
        val vm = AccountsViewModel(UpdateProfileRepo(api))
        val errors = listOf("" to "bad", "Ann" to "", "Ann" to "ann@", "Ann" to "ann@example.com").map { (name, email) ->
            vm.errorLiveData.value = null
            vm.updateProfile(name, "Lee", email, 1960, "F")
            vm.errorLiveData.value
        }
        // The checks run in order, and only the first failure is reported: empty name, then empty
        // email, then a malformed email. A valid profile reports no error.
        assertEquals(listOf(R.string.name_emply, R.string.email_empty, R.string.email_invalid, null), errors)
        // Only the valid profile reaches the save step, which turns the progress bar on.
        assertEquals(true, vm.progressBar.value)
    }
}
