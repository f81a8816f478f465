/*
 * Drives the plan, trial, upgrade, restore and manage screens on a launched home activity, with
 * the subscription state chosen per test. subscribed() starts a loopback HTTP server that answers
 * the subscription-state request itself and relays every other request. It then points the app at
 * that server through a system property, so it must run before settings() launches the app. With
 * the billing library unavailable, purchased() hands a purchase straight to the screen's
 * BillingManager listener. It then waits until the server records a verified purchase, which the
 * tests read back together with the started intents.
 */
package com.evvivik.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.evvivik.AppRule
import com.evvivik.R
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.views.HomeActivity
import com.evvivik.setting.views.SettingFragment
import com.evvivik.setting.views.SettingsContainerFragment
import com.evvivik.shared.analytics.AppsFlyerAnalytics
import com.evvivik.shared.utility.BillingManager
import com.evvivik.stubs.server.ServerStandIn
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.subsciptions.views.ExitAppFragment
import com.evvivik.subsciptions.views.FreeTrialDialogFragment
import com.evvivik.subsciptions.views.SubscriptionDialogFragment
import com.evvivik.subsciptions.views.SubscriptionFragment
import com.evvivik.subsciptions.views.SubscriptionItemTile
import com.evvivik.subsciptions.views.SubscriptionUpgradeFragment
import com.google.android.material.textfield.TextInputLayout
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL

/**
 * Jobs 5 and 6: plans, free trial, upgrade, restore and the subscription routing from settings. No Play service answers
 * under Robolectric, so the billing library reports itself unavailable; a purchase it would hand over is given to the
 * screen's BillingManager as the library's PurchasesUpdatedListener call.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionJobsTest : SettingsScreens() {

    private lateinit var uid: String
    /**
     * Created only by subscribed(); it lives for one test and is stopped after it.
     */
    private var paid: HttpServer? = null

    /** The Facebook SDK's start-up provider, which its library manifest adds on a device (the app's manifest lacks it). */
    @After
    fun stopPaidServer() {
        // Null when the test never called subscribed(). A zero delay stops the server without
        // waiting for exchanges still running.
        paid?.stop(0)
    }

    /**
     * Test-only answer to GET v2/update/user/subscription with the given state; every other request goes on to the
     * server stand-in, whose records the tests read. Set before the app builds Retrofit.
     */
    private fun subscribed(access: String, platform: String, duration: String) {
        // Built from the three words in the same fields the app's subscription parser reads, so
        // each test picks its state from the server side.
        val json = "{\"status\":\"success\",\"status_code\":200,\"data\":{\"access_type\":\"$access\"," +
            "\"subscription_platform\":\"$platform\",\"subscription_duration\":\"$duration\"}}"
        val standIn = app.server.url()
        // Port 0 lets the system pick a free port, which is read back at 494 to build the URL.
        paid = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val (code, bytes) = if (exchange.requestURI.path.endsWith("/v2/update/user/subscription")) {
                    200 to json.toByteArray()
                } else {
                    // The app calls paths under /api/. That prefix is dropped and the rest is
                    // added to the server's own URL, so "/api/v2/x" is sent on as "v2/x".
                    val http = URL(standIn + exchange.requestURI.path.removePrefix("/api/")).openConnection() as HttpURLConnection
                    http.requestMethod = exchange.requestMethod
                    // Only the uid header is passed on; the content type is always sent as JSON.
                    exchange.requestHeaders["uid"]?.let { http.setRequestProperty("uid", it.first()) }
                    http.setRequestProperty("Content-Type", "application/json")
                    http.doOutput = true
                    http.outputStream.use { it.write(exchange.requestBody.readBytes()) }
                    // For 4xx and 5xx codes HttpURLConnection exposes the body on errorStream, so
                    // the server's code and body both reach the app.
                    http.responseCode to (http.errorStream ?: http.inputStream).readBytes()
                }
                // The length is known up front, so the reply is sent with a fixed length.
                exchange.sendResponseHeaders(code, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        System.setProperty(ServerStandIn.URL_PROPERTY, "http://127.0.0.1:${paid!!.address.port}/api/")
    }

    /** A signed-in user with an assessment on the home screen, once the subscription state has arrived. */
    private fun home(): HomeActivity {
        SubscriptionConstants.appSubscriptionState = AppSubscriptionState.FREE
        SubscriptionConstants.isPremiumUser = false
        SubscriptionConstants.isSubscriptionPlatformSet = false
        uid = app.signUp()
        app.put("users/$uid", mapOf("uid" to uid, "first_name" to "Ann", "birth_year" to 1960, "gender" to "F"))
        app.put("assessments/$uid/records/2026-12-01", mapOf("date" to "2026-12-01"))
        val ctx = RuntimeEnvironment.getApplication()
        val home = app.follow(ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!) as HomeActivity
        // The subscription state arrives over HTTP on other threads. Waiting for the platform flag
        // means the screens see the chosen state rather than the free default set above.
        waitFor { SubscriptionConstants.isSubscriptionPlatformSet }
        return home
    }

    /**
     * By default it launches a new home screen, so it must not be called twice in one test.
     */
    private fun settings(home: HomeActivity = home()): SettingFragment {
        home.findViewById<View>(R.id.icSetting).performClick()
        app.idle(1)
        return home.supportFragmentManager.findFragmentByTag(SettingsContainerFragment::class.java.name)!!
            .childFragmentManager.findFragmentByTag(SettingFragment::class.java.name) as SettingFragment
    }

    /** Hands [sku] over as a completed purchase, the way Play Billing calls its PurchasesUpdatedListener. */
    private fun BillingManager.purchased(sku: String, token: String) {
        // purchaseState 0 is the purchased state in Play Billing's JSON form, and the purchase is
        // not yet acknowledged.
        val json = "{\"orderId\":\"GPA.0001\",\"packageName\":\"com.evvivik\",\"productId\":\"$sku\"," +
            "\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"$token\",\"acknowledged\":false}"
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // This is the call Play Billing makes after a purchase, with an OK result and the one
        // purchase.
        onPurchasesUpdated(ok, mutableListOf(Purchase(json, "signature")))
        // Verification is an HTTP call off the main thread, so this blocks until the server has
        // recorded a purchase for the user.
        waitFor { app.server.verifiedPurchases(uid).isNotEmpty() }
    }

    @Test
    fun freeUserGetsThePlansWhereABoughtPlanIsVerifiedAndTheUserStaysFree() {
        val settings = settings()
        val home = settings.requireActivity()
        // Drains intents started during setup.
        started(home)
        val plans = settings.open<SubscriptionDialogFragment>(R.id.tvSubscriptionSetting)
        // Every plan tile has a name of its own, and each tile can be brought on the screen.
        val tiles = listOf(R.id.subscriptionItem, R.id.subscriptionItem2, R.id.subscriptionItem3, R.id.subscriptionItem4)
            .map { plans.view<SubscriptionItemTile>(it) }
        // Four tiles must show four different non-blank product names; a blank or repeated name
        // shrinks the set.
        assertEquals(4, tiles.map { it.binding.productNameTv.text.toString() }.filter { it.isNotBlank() }.toSet().size)
        for (tile in tiles) assertTrue(app.shownWhole(tile.binding.innerView))
        val yearly = plans.view<SubscriptionItemTile>(R.id.subscriptionItem2)
        yearly.binding.innerView.performClick()
        // Tapping a tile marks it as selected.
        assertEquals(View.VISIBLE, yearly.binding.selectedTv.visibility)
        plans.click(R.id.btnAccept2)
        // With billing unavailable, accepting starts no activity; the purchase is handed over by
        // hand below.
        assertEquals(emptyList<Intent>(), started(home))

        // The request count before the purchase, so the wait below needs at least one more
        // subscription request after verification.
        val requests = app.server.subscriptionRequests().size
        plans.billingManager!!.purchased("com.evvivik.subs.12month", "token-12")
        waitFor { app.server.subscriptionRequests().size > requests }

        val verified = app.server.verifiedPurchases(uid).single()
        assertEquals(listOf("com.evvivik.subs.12month", "token-12"), listOf(verified.productId, verified.purchaseToken))
        // The purchase is recorded, yet the user stays non-premium and the plans dialog stays
        // open.
        assertFalse(SubscriptionConstants.isPremiumUser)
        assertTrue(plans.isAdded)
    }

    @Test
    fun freeTrialFromStartTherapyShowsTheTiersAndVerifiesAHandedOverTrial() {
        val home = home()
        // The start button sits inside the home screen's bottom sheet; for a free user it opens
        // the trial dialog.
        home.findViewById<View>(R.id.mainBottomSheet).findViewById<View>(R.id.btStartStopTherapy).performClick()
        app.idle(1)
        val trial = home.supportFragmentManager.findFragmentByTag(FreeTrialDialogFragment::class.java.name) as FreeTrialDialogFragment
        // No store details arrive, so the price is filled with an empty string.
        assertEquals(home.getString(R.string.after_free_trial_details, ""), trial.view<TextView>(R.id.tvPrice).text.toString())
        assertEquals(View.VISIBLE, trial.view<View>(R.id.tvTrial1).visibility)
        // The switch swaps the standard trial lines for the pro ones: tvTrial1 becomes INVISIBLE
        // and tvProTrial1 shows.
        trial.click(R.id.freeTrialSwitch)
        assertEquals(View.INVISIBLE, trial.view<View>(R.id.tvTrial1).visibility)
        assertEquals(View.VISIBLE, trial.view<View>(R.id.tvProTrial1).visibility)

        trial.billingManager!!.purchased("com.evvivik.subs.21dayfreetrail", "token-trial")
        assertEquals("token-trial", app.server.verifiedPurchases(uid).single().purchaseToken)
        assertFalse(SubscriptionConstants.isPremiumUser)
        AppsFlyerAnalytics.logStartTrialEvent(home, "STANDARD", null) // a trial without an order id is logged too
    }

    @Test
    fun androidSubscriberSeesThePlanManagesItInPlayAndRestoresNothingWithoutPlay() {
        // Must run before settings() so the app's client is built against this server and sees a
        // pro annual Android plan.
        subscribed("pro", "android", "Annually")
        val settings = settings()
        val plan = settings.open<SubscriptionFragment>(R.id.tvSubscriptionSetting)
        // The server words are shown as display names: "pro" as Pro Plus and "Annually" as Annual.
        assertEquals("Pro Plus", plan.view<TextInputLayout>(R.id.tiSubscriptionName).editText!!.text.toString())
        assertEquals("Annual", plan.view<TextInputLayout>(R.id.tiSubscriptionType).editText!!.text.toString())
        assertTrue(listOf(R.id.btnUpgrade, R.id.btnRestore, R.id.btnManageSubs).all { plan.view<View>(it).visibility == View.VISIBLE })

        val home = settings.requireActivity()
        started(home)
        plan.click(R.id.btnManageSubs)
        // Manage opens a single view intent to the Play Store's subscription page.
        assertEquals("https://play.google.com/store/account/subscriptions", started(home).single().dataString)
        plan.click(R.id.btnRestore)
        // Restore asks Play, which is unavailable here, so no purchase is sent for verification.
        assertEquals(emptyList<Any>(), app.server.verifiedPurchases())
    }

    @Test
    fun androidSubscriberUpgradesAndTheHandedOverPurchaseIsVerified() {
        subscribed("basic", "android", "Monthly")
        val plan = settings().open<SubscriptionFragment>(R.id.tvSubscriptionSetting)
        val upgrade = plan.open<SubscriptionUpgradeFragment>(R.id.btnUpgrade)
        // Accept starts no purchase without Play, and the upgrade dialog stays open.
        upgrade.click(R.id.btnAccept2)
        assertTrue(upgrade.isAdded)

        upgrade.billingManager!!.purchased("com.evvivik.subs.6month", "token-6")
        val verified = app.server.verifiedPurchases(uid).single()
        assertEquals(listOf("com.evvivik.subs.6month", "token-6"), listOf(verified.productId, verified.purchaseToken))
    }

    @Test
    fun planDialogsRebuiltAfterARotationClose() {
        subscribed("basic", "android", "Monthly")
        val plan = settings().open<SubscriptionFragment>(R.id.tvSubscriptionSetting)
        // As the framework rebuilds a showing dialog, by class name: without the screen's listener it closes.
        for (name in listOf(SubscriptionUpgradeFragment::class, SubscriptionDialogFragment::class, FreeTrialDialogFragment::class)
            .map { it.java.name }) {
            // Created by class name through the no-argument constructor, the way the framework
            // rebuilds a dialog after a configuration change.
            val rebuilt = FragmentFactory().instantiate(javaClass.classLoader!!, name) as DialogFragment
            rebuilt.show(plan.childFragmentManager, name)
            app.idle()
            // Each dialog closes itself when rebuilt, so only dialogs opened by the plan screen
            // with its listener stay on screen.
            assertFalse(name, rebuilt.isAdded)
        }
    }

    @Test
    fun webSubscriberManagesOnTheWebThroughTheExitScreen() {
        // "stripe" makes this a web subscription, so the Android-only upgrade and restore buttons
        // are GONE.
        subscribed("pro", "stripe", "Monthly")
        val settings = settings()
        val plan = settings.open<SubscriptionFragment>(R.id.tvSubscriptionSetting)
        assertEquals(View.GONE, plan.view<View>(R.id.btnUpgrade).visibility)
        assertEquals(View.GONE, plan.view<View>(R.id.btnRestore).visibility)
        // For a web plan, Manage opens an in-app exit screen rather than the Play Store.
        val exit = plan.open<ExitAppFragment>(R.id.btnManageSubs)

        val home = settings.requireActivity()
        started(home)
        exit.click(R.id.btnContinueToWeb)
        exit.click(R.id.btnLearnMoreOnWeb)
        // Each exit screen button opens its own web page, in the order clicked.
        assertEquals(listOf("https://app.vendor-site.example/login", "https://vendor-site.example/managing-subscription/"),
            started(home).map { it.dataString })
    }
}
