/*
 * Robolectric tests that drive the app's programs tab from launch. Each test signs up a user
 * through AppRule, writes a profile and an assessment record, launches the app to home, opens the
 * programs tab, then taps the disclaimer, the tiles and the details screen's select button.
 * Process-wide subscription and program constants are reset before every test. For a paid user,
 * home first starts a loopback HTTP server that answers the subscription endpoint; it is stopped
 * after the test. The helpers are called in order: home, then programsTab, then details, then
 * dialogOf to find what a tap opened.
 */
package com.evvivik.progress

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evvivik.AppRule
import com.evvivik.R
import com.evvivik.frequencytargeting.views.FrequencyLeftFragment
import com.evvivik.home.models.AppSubscriptionDuration
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.models.SubscriptionPlatform
import com.evvivik.onboarding.views.OnBoardingAssessmentActivity
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.programs.models.ProgramConstants.ProgramType
import com.evvivik.programs.views.ProgramDetailActivity
import com.evvivik.programs.views.ProgramSelectionContainerFragment
import com.evvivik.programs.views.ProgramSelectionFragment
import com.evvivik.stubs.server.ServerStandIn
import com.evvivik.shared.utility.Utils
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.subsciptions.service.SubscriptionStateObserver
import com.evvivik.subsciptions.views.FreeTrialDialogFragment
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress

/** Jobs 1 and 2 of the programs tab: the tile list, a program's details, the switch and the upsell. */
@RunWith(RobolectricTestRunner::class)
class ProgramsJobsTest {
    /**
     * Supplies every app-level helper these tests call: signUp, put, follow, idle and shownWhole.
     */
    @get:Rule
    val app = AppRule()
    private var paidServer: HttpServer? = null

    /**
     * The six program tiles that the loops check. The basic tile is left out because its state
     * depends on the user: the free-user test adds it back, and the pro test checks it on its own.
     */
    private val tiles = listOf(
        R.id.standardTile, R.id.lowFreqTile, R.id.lowMidFreqTile, R.id.midHighFreqTile, R.id.highFreqTile, R.id.freqTile
    )

    /**
     * Without these resets, a PRO state, a pending tentative program or a switch flag left by one
     * test would change the labels, locks and routes the next test sees; the subscription observer
     * is also replaced with a new instance.
     */
    @Before
    fun freshProcessState() {
        // Process-wide objects outlive a test in Robolectric's sandbox.
        SubscriptionConstants.appSubscriptionState = AppSubscriptionState.FREE
        SubscriptionConstants.appSubscriptionPlatform = SubscriptionPlatform.ANDROID
        SubscriptionConstants.isPremiumUser = false
        SubscriptionConstants.isSubscriptionPlatformSet = false
        SubscriptionConstants.isAssessmentRequired = false
        ProgramConstants.tentativeProgramType = null
        ProgramConstants.programSwitchFlow = false
        Utils.subscriptionStateObserver = SubscriptionStateObserver()
    }

    @After
    fun stopPaidServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        paidServer?.stop(0)
    }

    @Test
    fun freeUserBelowThirtySessionsSeesTheDisclaimerThenLockedTiles() {
        // With 12 counted sessions the disclaimer reports 30 − 12 = 18 sessions left, and the tile
        // list stays hidden until the disclaimer is accepted.
        val screen = programsTab(home(sessions = 12))
        val disclaimer = screen.findViewById<View>(R.id.layoutDisclaimer)
        assertEquals(View.VISIBLE, disclaimer.visibility)
        assertTrue(disclaimer.findViewById<TextView>(R.id.tvWelcomeText).text.contains("You have 18 more sessions left"))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rootLayout).visibility)

        // Accepting the disclaimer swaps the two layouts: the disclaimer is hidden and the tile
        // list is shown.
        disclaimer.findViewById<View>(R.id.btn_yes).performClick()
        assertEquals(View.GONE, disclaimer.visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.rootLayout).visibility)
        // For a free user every tile, basic included, shows its lock and none is marked selected.
        for (tile in tiles + R.id.basicTile) {
            assertEquals(View.VISIBLE, part(screen, tile, R.id.lockIcon).visibility)
            assertFalse(part(screen, tile, R.id.selectedText).visibility == View.VISIBLE)
            // Each tile's icon and name can be brought on the screen, above the tab bar.
            assertNotNull((part(screen, tile, R.id.programIcon) as ImageView).drawable)
            assertTrue(app.shownWhole(part(screen, tile, R.id.programName)))
        }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.basicTile).visibility)
    }

    @Test
    fun proUserPastFortyFiveSessionsIsOfferedANewProgramAndSeesEveryTileButBasicOpen() {
        // As known in this process from an earlier answer: the tab reads the state when the count arrives, which
        // is before this start's own subscription answer.
        SubscriptionConstants.appSubscriptionState = AppSubscriptionState.PRO
        SubscriptionConstants.isPremiumUser = true
        // Access "pro" makes home start the answering server first, and program "low" is what
        // makes the low-frequency tile the selected one below.
        val screen = programsTab(home(sessions = 45, program = "low", access = "pro"))
        val disclaimer = screen.findViewById<View>(R.id.layoutDisclaimer)
        // Past the session count, the disclaimer shows the completed-sessions text instead of a
        // countdown.
        assertEquals(screen.context.getString(R.string.completed_sessions_disclaimer),
            disclaimer.findViewById<TextView>(R.id.tvWelcomeText).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rootLayout).visibility)
        disclaimer.findViewById<View>(R.id.btn_yes).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.rootLayout).visibility)
        // For a pro user every non-basic tile is unlocked, and only the tile of the assessment's
        // program shows its selected label.
        for (tile in tiles) {
            assertEquals(View.GONE, part(screen, tile, R.id.lockIcon).visibility)
            val selected = part(screen, tile, R.id.selectedText).visibility == View.VISIBLE
            assertEquals(tile == R.id.lowFreqTile, selected)
        }
        // INVISIBLE rather than GONE, so the basic tile keeps its space in the layout while
        // hidden; its lock icon stays visible inside it.
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.basicTile).visibility)
        assertEquals(View.VISIBLE, part(screen, R.id.basicTile, R.id.lockIcon).visibility)
    }

    @Test
    fun aSubscriptionChangeAfterARotationReachesNoGoneTab() {
        // This test has no assertion: it passes as long as posting a state after the rebuild does
        // not throw.
        val home = home(sessions = 40)
        programsTab(home)
        // recreate destroys the activity and builds a new one, so the tab fragment opened above is
        // destroyed along with it.
        home.recreate()
        app.idle(1)
        // The tab shown before the rebuild is gone with its views and no longer answers a change.
        Utils.subscriptionStateObserver.postSubscriptionState(AppSubscriptionState.PRO, AppSubscriptionDuration.MONTHLY)
    }

    @Test
    fun proUserSwitchesThroughANewAssessmentOrFrequencyTargeting() {
        val home = home(sessions = 32, program = "low", access = "pro")
        val screen = programsTab(home)

        // details asserts that the tile started ProgramDetailActivity for STANDARD before building
        // that activity.
        val standard = details(home, screen, R.id.standardTile, ProgramType.STANDARD)
        assertEquals("Standard", standard.findViewById<TextView>(R.id.programTitle).text.toString())
        standard.findViewById<Button>(R.id.selectBtn).apply { assertEquals("Select Program", text.toString()) }.performClick()
        app.idle()
        // A pro user choosing a program other than the current one is sent to a retaken assessment
        // that also resets the targeted frequency, and the details screen finishes.
        val assessment = shadowOf(standard).nextStartedActivity
        assertEquals(OnBoardingAssessmentActivity::class.java.name, assessment.component!!.className)
        assertTrue(assessment.getBooleanExtra("retake_assessment_flow", false))
        assertTrue(assessment.getBooleanExtra("resetTargetedFrequency", false))
        assertTrue(standard.isFinishing)
        // Kept for the assessment, which saves it as the user's program when it completes.
        assertEquals(ProgramType.STANDARD, ProgramConstants.tentativeProgramType)
        assertTrue(ProgramConstants.programSwitchFlow)

        // The current program's button reads "Selected…" and is not clickable, so it cannot
        // restart the flow.
        val current = details(home, screen, R.id.lowFreqTile, ProgramType.LOW).findViewById<Button>(R.id.selectBtn)
        assertTrue(current.text.startsWith("Selected"))
        assertFalse(current.isClickable)

        val targeting = details(home, screen, R.id.freqTile, ProgramType.FREQ_TARGETING)
        // Frequency targeting opens the FrequencyLeftFragment dialog on the details screen instead
        // of leaving it, yet it still records the tentative program.
        targeting.findViewById<View>(R.id.selectBtn).performClick()
        app.idle()
        assertNotNull(dialogOf(targeting, FrequencyLeftFragment::class.java.name))
        assertFalse(targeting.isFinishing)
        assertEquals(ProgramType.FREQ_TARGETING, ProgramConstants.tentativeProgramType)
    }

    @Test
    fun freeUserIsSentToTheFreeTrialFromProgramDetails() {
        val home = home(sessions = 40)
        val screen = programsTab(home)
        val low = details(home, screen, R.id.lowFreqTile, ProgramType.LOW)
        // For a free user, the select button on a pro-only program reads "Unlock PRO+", and
        // tapping it opens the free-trial dialog.
        low.findViewById<Button>(R.id.selectBtn).apply { assertEquals("Unlock PRO+", text.toString()) }.performClick()
        app.idle()
        val trial = dialogOf(low, FreeTrialDialogFragment::class.java.name) as FreeTrialDialogFragment
        // the offer's terms, at the foot of its page, can be brought on the screen
        assertTrue(app.shownWhole(trial.requireView().findViewById(R.id.tvTermsConditions)))
        // The upsell leaves the details screen open and records no tentative program, so no switch
        // is pending.
        assertFalse(low.isFinishing)
        assertEquals(null, ProgramConstants.tentativeProgramType)
    }

    @Test
    fun selectButtonLabelAndActionFollowPlatformAndSubscriptionState() {
        // Only a sign-up is needed here; no profile or home launch, since each call below builds
        // the details activity directly.
        app.signUp()
        val ctx = RuntimeEnvironment.getApplication()

        /** The select button's label, and what a tap opens: a dialog, a toast or an activity. */
        fun select(platform: SubscriptionPlatform, state: AppSubscriptionState, type: ProgramType): String {
            // The state a server answer would give, set by this test's code only.
            SubscriptionConstants.appSubscriptionPlatform = platform
            SubscriptionConstants.appSubscriptionState = state
            // Only BASIC and PRO count as premium, so FREE and PAST_SUBSCRIBER rows run with
            // isPremiumUser false.
            SubscriptionConstants.isPremiumUser = state == AppSubscriptionState.BASIC || state == AppSubscriptionState.PRO
            val intent = Intent(ctx, ProgramDetailActivity::class.java).putExtra("userPressedProgram", type)
            // setup() takes the activity through create, start and resume, so its button reflects
            // the constants set just above.
            val details = Robolectric.buildActivity(ProgramDetailActivity::class.java, intent).setup().get()
            app.idle()
            val button = details.findViewById<Button>(R.id.selectBtn)
            // The toast count is taken before the tap, so toasts from earlier calls do not count
            // as this tap's outcome.
            val toasts = ShadowToast.shownToastCount()
            button.performClick()
            app.idle()
            // The outcome is checked in this order: a child fragment of the container, then a
            // started activity's short class name, then "toast" when the count rose. If none of
            // these applies, the outcome prints as "null".
            val opened = details.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager
                .fragments.lastOrNull()?.javaClass?.simpleName
                ?: shadowOf(details).nextStartedActivity?.component?.shortClassName?.substringAfterLast('.')
                ?: "toast".takeIf { ShadowToast.shownToastCount() > toasts }
            // Label and outcome are joined as "label: outcome", for example "Unlock:
            // FreeTrialDialogFragment".
            return "${button.text}: $opened"
        }

        val android = SubscriptionPlatform.ANDROID
        // The rows cover these routes. Free users get the trial. A basic subscriber on the basic
        // program gets the assessment, and on pro programs the upgrade. A past subscriber gets the
        // subscription dialog for basic and the upgrade otherwise. An iOS subscription gets a
        // toast, and a web one gets ExitAppFragment.
        assertEquals("Unlock: FreeTrialDialogFragment", select(android, AppSubscriptionState.FREE, ProgramType.BASIC))
        assertEquals("Select Program: OnBoardingAssessmentActivity", select(android, AppSubscriptionState.BASIC, ProgramType.BASIC))
        assertEquals("Unlock PRO+: SubscriptionUpgradeFragment", select(android, AppSubscriptionState.BASIC, ProgramType.LOW))
        assertEquals("Unlock: SubscriptionDialogFragment", select(android, AppSubscriptionState.PAST_SUBSCRIBER, ProgramType.BASIC))
        assertEquals("Unlock PRO+: SubscriptionUpgradeFragment", select(android, AppSubscriptionState.PAST_SUBSCRIBER, ProgramType.HIGH))
        assertEquals("Unlock PRO+: toast", select(SubscriptionPlatform.IOS, AppSubscriptionState.BASIC, ProgramType.LOW))
        assertEquals("Unlock PRO+: ExitAppFragment", select(SubscriptionPlatform.WEB, AppSubscriptionState.BASIC, ProgramType.MID_HIGH))
        assertEquals("Unlock: ExitAppFragment", select(SubscriptionPlatform.WEB, AppSubscriptionState.PAST_SUBSCRIBER, ProgramType.BASIC))
    }

    /** Signs up a user with a profile, [sessions] counted by the server and an assessment under [program]; opens home. */
    private fun home(sessions: Int, program: String = "", access: String? = null): FragmentActivity {
        // The server must be running and its URL property set before the launch, so that the app's
        // subscription request reaches it.
        if (access != null) paidServer = answeringSubscription(access)
        val uid = app.signUp()
        // The session count sits under therapy_count_info.count; that is the figure the tab's
        // disclaimer counts against.
        app.put(
            "users/$uid", mapOf(
                "uid" to uid, "first_name" to "Ann", "birth_year" to 1960, "gender" to "F",
                "therapy_count_info" to mapOf("count" to sessions)
            )
        )
        app.put("assessments/$uid/records/2026-12-01", mapOf("date" to "2026-12-01", "program" to program))
        val ctx = RuntimeEnvironment.getApplication()
        // The launcher intent is followed to the activity the app lands on, which is cast to
        // FragmentActivity for its fragment manager.
        val home = app.follow(ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!) as FragmentActivity
        // Polls up to 100 times, 50 ms apart (about five seconds), until isSubscriptionPlatformSet
        // turns true. The sleep gives the server's own thread time to answer, and idle runs the
        // work posted meanwhile. If the flag never turns true, home is returned anyway.
        repeat(100) {
            if (SubscriptionConstants.isSubscriptionPlatformSet) return home
            Thread.sleep(50)
            app.idle()
        }
        return home
    }

    private fun programsTab(home: FragmentActivity): View {
        // icFrequencies is the bottom-bar entry for the programs tab. The tab's fragments are then
        // found by their class-name tags, container first and child second; the !! fails the test
        // if either is missing.
        home.findViewById<View>(R.id.icFrequencies).performClick()
        app.idle()
        return home.supportFragmentManager.findFragmentByTag(ProgramSelectionContainerFragment::class.java.name)!!
            .childFragmentManager.findFragmentByTag(ProgramSelectionFragment::class.java.name)!!.requireView()
    }

    /** Taps [tile] and opens the program details activity it starts for [type]. */
    private fun details(home: FragmentActivity, screen: View, tile: Int, type: ProgramType): FragmentActivity {
        // Every tile includes the same child ids, so innerView is looked up within the given tile.
        part(screen, tile, R.id.innerView).performClick()
        // Robolectric does not start the activity; nextStartedActivity removes the queued intent,
        // so each intent can be read once only.
        val intent: Intent = shadowOf(home).nextStartedActivity
        assertEquals(ProgramDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(type, intent.getSerializableExtra("userPressedProgram"))
        // A fresh ProgramDetailActivity is built from that exact intent, so it receives the
        // userPressedProgram extra the tile sent.
        return Robolectric.buildActivity(ProgramDetailActivity::class.java, intent).setup().get().also { app.idle() }
    }

    private fun part(screen: View, tile: Int, id: Int): View = screen.findViewById<View>(tile).findViewById(id)

    /**
     * Dialogs are child fragments of the fragment in R.id.container, tagged with their class name;
     * null means the dialog was not shown.
     */
    private fun dialogOf(details: FragmentActivity, tag: String) =
        details.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.findFragmentByTag(tag)

    /** A test-only backend that answers the subscription endpoint with [access]; the app is pointed at it. */
    private fun answeringSubscription(access: String): HttpServer {
        // Port 0 lets the system pick a free port, and a backlog of 0 leaves the default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // One handler serves every path. Only the subscription-update path gets a success body
        // carrying the given access type; every other request gets an empty JSON object with
        // status 200.
        server.createContext("/") { exchange ->
            val body = if (exchange.requestURI.path.endsWith("v2/update/user/subscription")) {
                """{"status":"success","status_code":200,"data":{"access_type":"$access",""" +
                    """"subscription_platform":"android","subscription_duration":"Monthly"}}"""
            } else "{}"
            val bytes = body.toByteArray()
            // The exact body length is sent before the bytes, and closing the stream through use
            // ends the exchange.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The port is read back from the bound address because 0 was requested;
        // ServerStandIn.URL_PROPERTY carries the base URL, ending in /api/.
        System.setProperty(ServerStandIn.URL_PROPERTY, "http://127.0.0.1:${server.address.port}/api/")
        return server
    }
}
