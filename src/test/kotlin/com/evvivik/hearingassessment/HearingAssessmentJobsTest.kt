/*
 * Drives the hearing assessment and frequency targeting flows end to end under Robolectric. Each
 * test seeds the signed-in user and Firestore records through AppRule, launches from the launcher
 * intent or from the activity an earlier screen started, clicks views by id and moves the volume
 * slider. It then checks the fragment in the container, stored preferences, the Firestore
 * documents written and the dialogs showing. StreamSoundPool records SoundPool calls in static
 * lists. paidSubscription answers subscription calls as a paid user from a local HTTP server,
 * which is stopped after each test.
 */
package com.evvivik.hearingassessment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.evvivik.AppRule
import com.evvivik.R
import com.evvivik.frequencytargeting.views.DeactivateFrequencyDialogFragment
import com.evvivik.frequencytargeting.views.FrequencyActivity
import com.evvivik.frequencytargeting.views.FrequencyLeftFragment
import com.evvivik.frequencytargeting.views.FrequencyRightFragment
import com.evvivik.frequencytargeting.views.RemainingSessionsDialogFragment
import com.evvivik.frequencytargeting.views.TargetingDetailDialogFragment
import com.evvivik.frequencytargeting.views.UpdateFrequencyDialogFragment
import com.evvivik.hearingassessment.model.DBRVolumeConversion
import com.evvivik.hearingassessment.model.HearingAssessmentConstants
import com.evvivik.hearingassessment.model.HearingAssessmentHelper
import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.hearingassessment.view.AssessmentTypeFragment
import com.evvivik.hearingassessment.view.DirectionsDialogFragment
import com.evvivik.hearingassessment.view.HearingAssessmentFragment
import com.evvivik.hearingassessment.view.LoadingFragment
import com.evvivik.hearingassessment.view.PreTestFragment
import com.evvivik.hearingassessment.view.SliderAnimationFragment
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.views.HomeActivity
import com.evvivik.onboarding.profile.view.UpdateProfileFragment
import com.evvivik.onboarding.views.ConnectHeadphonesFragment
import com.evvivik.onboarding.views.MissingOnboardingActivity
import com.evvivik.onboarding.views.OnBoardingAssessmentActivity
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.views.BaseActivity
import com.evvivik.stubs.server.ServerStandIn
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.therapysession.model.Assessment
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSoundPool
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class HearingAssessmentJobsTest {
    @get:Rule
    val app = AppRule()

    /**
     * These are fields of Kotlin objects, so they live for the whole process; without this reset a
     * flag such as freqTargetingAssessmentFlow set by one test would steer the next one.
     */
    @Before
    fun clearProcessState() {
        ProgramConstants.selectedProgram = null
        ProgramConstants.tentativeProgramType = null
        ProgramConstants.programSwitchFlow = false
        HearingAssessmentConstants.freqTargetingAssessmentFlow = false
        HearingAssessmentHelper.setAssessmentScoreVisibilityFlag(false)
        HearingAssessmentHelper.setHearingAssessmentTaken(false)
        SubscriptionConstants.isPremiumUser = false
        SubscriptionConstants.appSubscriptionState = AppSubscriptionState.FREE
        SubscriptionConstants.isSubscriptionPlatformSet = false
        SubscriptionConstants.subscriptionSwitchFlow = false
    }

    @After
    fun stopPaidServer() {
        // Only paidSubscription sets paidServer, so the ?. skips tests that never started it; a
        // delay of 0 closes it without waiting for open exchanges.
        paidServer?.stop(0)
    }

    /**
     * A new account with no profile or record lands on MissingOnboardingActivity. The test walks
     * through the headphones and pre-test screens to the first assessment step.
     */
    @Test
    fun prepareForTheTestOnTheFirstRun() {
        app.signUp()
        val activity = launch() as FragmentActivity
        assertEquals(MissingOnboardingActivity::class.java, activity.javaClass)
        assertTrue(shown(activity) is ConnectHeadphonesFragment)

        activity.click(R.id.doneButton)
        assertTrue(shown(activity) is PreTestFragment)
        // Answering No is expected to store 60 as the assessment volume and show the slider
        // animation before the test.
        activity.click(R.id.btNo)
        assertEquals(60, EvviVikPref.getInt("assessment_volume"))
        assertTrue(shown(activity) is SliderAnimationFragment)

        activity.click(R.id.startButton)
        val assessment = shown(activity) as HearingAssessmentFragment
        // The stored 60 is passed on as the fragment argument, and "1 of 10" counts ten steps:
        // five frequencies per ear.
        assertEquals(60, assessment.requireArguments().getInt("volume_upper_range"))
        assertEquals("1 of 10", activity.text(R.id.numberIndicator))
        activity.click(R.id.btDirection)
        assertEquals(3, activity.find<DirectionsDialogFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView).childCount)
        val audio = activity.getSystemService(AudioManager::class.java)
        // The music stream is set to 60% of its maximum, rounded; for a maximum of 15 that is 9.
        assertEquals((0.6f * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)).roundToInt(),
            audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    /**
     * With the StreamSoundPool shadow, play returns stream ids that differ from sound ids, so a
     * screen that stopped or changed volume by sound id would fail these asserts.
     */
    @Test
    @Config(shadows = [StreamSoundPool::class])
    fun takeTheFirstAssessmentForBothEars() {
        val uid = app.signUp()
        val activity = launch() as FragmentActivity
        activity.click(R.id.doneButton)
        // Marks the 4000 Hz tone as loaded in the most recently created pool, which is what lets
        // the screen play it; clicking Yes must then stop exactly the stream that play returned.
        StreamSoundPool.pools.last().notifyResourceLoaded(R.raw.cf4000hz, true)
        activity.click(R.id.btYes)
        assertEquals(StreamSoundPool.streams.last(), StreamSoundPool.stopped.last())
        activity.click(R.id.startButton)
        // the whole slider, down to its quietest level, is on the screen
        assertTrue(app.shownWhole(activity.findViewById<View>(R.id.sbVolume)))

        // the slider sets the level of the tone playing, in the left ear only
        activity.slide(10)
        // The triple is (stream, left, right): the left level comes from dbrToVolume(10) and the
        // right is 0f, so only the left ear hears the tone.
        assertEquals(Triple(StreamSoundPool.streams.last(), DBRVolumeConversion.dbrToVolume(10), 0f),
            StreamSoundPool.volumes.last())
        activity.click(R.id.nextButton)
        activity.slide(20); activity.click(R.id.nextButton)
        // Back from 4000 Hz returns to 2000 Hz with the slider restored to the 20 stored there;
        // the next click keeps 20 and moves on to 4000 Hz.
        activity.click(R.id.backButton)
        assertEquals("at 2000 Hz", activity.text(R.id.frequencyValue))
        assertEquals(20, activity.findViewById<SeekBar>(R.id.sbVolume).progress)
        activity.click(R.id.nextButton)
        // Left 4000, 8000 and 12000 Hz get 30, 40 and 50, then right 1000 to 12000 Hz get 15 to
        // 55, matching the two maps checked below.
        for (dbr in listOf(30, 40, 50, 15, 25, 35, 45, 55)) {
            activity.slide(dbr); activity.click(R.id.nextButton)
        }

        // The record is keyed by today's date from Utils.getCurrentDate; Firestore hands integers
        // back as Long, hence 10L and so on.
        val record = app.get("assessments/$uid/records/${Utils.getCurrentDate()}")!!
        assertEquals(mapOf("1000" to 10L, "2000" to 20L, "4000" to 30L, "8000" to 40L, "12000" to 50L),
            ear(record, "left")["hearing_data"])
        assertEquals(mapOf("1000" to 15L, "2000" to 25L, "4000" to 35L, "8000" to 45L, "12000" to 55L),
            ear(record, "right")["hearing_data"])
        assertEquals(true, record["isGoodHearing"])
        assertEquals(40, EvviVikPref.getInt("volume_upper_range"))
        assertTrue(shown(activity) is UpdateProfileFragment)
    }

    @Test
    fun retakeOffersFullOrPartialAndLeavingMidwayResetsTheFlow() {
        // The seeded basic record has 60 at 4000 Hz in both ears, the largest value, so 4000 Hz is
        // the frequency the partial retake opens on.
        val uid = signedInWithBasicRecord()
        val home = launch()
        assertEquals(HomeActivity::class.java, home.javaClass)
        assertTrue(app.shownWhole(home.findViewById<View>(R.id.retakeAssessment)))
        home.click(R.id.retakeAssessment)
        val activity = next(home) as FragmentActivity
        assertEquals(OnBoardingAssessmentActivity::class.java, activity.javaClass)
        assertTrue(shown(activity) is AssessmentTypeFragment)

        activity.click(R.id.btnPartial)
        activity.click(R.id.doneButton)
        activity.click(R.id.btYes)
        // a partial basic retake visits the weakest frequency of each ear, with no slider tutorial
        assertEquals("1 of 2", activity.text(R.id.numberIndicator))
        assertEquals("at 4000 Hz", activity.text(R.id.frequencyValue))
        activity.slide(70)

        // Leaving through the cross and confirming must finish the screen, start HomeActivity and
        // clear the in-progress and targeting flags. The earlier record must still hold 60 at 4000
        // Hz even though the slider was at 70, so nothing from the abandoned retake is written
        // there.
        activity.click(R.id.crossButton)
        dialogWith(R.id.btn_yes).click(R.id.btn_yes)
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(EvviVikPref.getBoolean("assessment_in_progress"))
        assertFalse(EvviVikPref.getBoolean("frequency_targeted"))
        assertNull(ProgramConstants.tentativeProgramType)
        assertEquals(60L, ear(app.get("assessments/$uid/records/2024-01-10")!!, "left").let {
            (it["hearing_data"] as Map<*, *>)["4000"] })
    }

    @Test
    fun fullRetakeShowsTheHearingScoreTheServerDerives() {
        val uid = signedInWithBasicRecord()
        val home = launch()
        home.click(R.id.retakeAssessment)
        val activity = next(home) as FragmentActivity
        activity.click(R.id.btnFull)
        activity.click(R.id.doneButton)
        activity.click(R.id.btNo)
        // Left gets 0, 42, 84, 42, 42 and right gets 21, 21, 21, 63, 21 across 1000 to 12000 Hz.
        // That makes 4000 Hz (84) the left's weakest and 8000 Hz (63) the right's.
        for (dbr in listOf(0, 42, 84, 42, 42, 21, 21, 21, 63, 21)) {
            activity.slide(dbr); activity.click(R.id.nextButton)
        }
        // Six seconds of looper time let the score request and the latest_assessments write finish
        // before the document is read.
        app.idle(6)

        val latest = app.get("latest_assessments/$uid")!!
        assertEquals(4000L, ear(latest, "left")["weakest_frequency"])
        assertEquals(84L, ear(latest, "left")["weakest_dbr"])
        assertEquals(2000L, ear(latest, "left")["weakest_frequency_2"])
        assertEquals(50.0, ear(latest, "left")["hearing_score_v1"])
        assertEquals(8000L, ear(latest, "right")["weakest_frequency"])
        assertEquals(65.0, ear(latest, "right")["hearing_score_v1"])
        // The total of 57.5 is the mean of the two ear scores, (50 + 65) / 2.
        assertEquals(57.5, latest["total_hearing_score"])
        val popup = dialogWith(R.id.tvScore)
        // The expected text is built with the same "%.1f" format in the default locale, so a comma
        // decimal separator would not break the comparison.
        assertEquals(String.format("%.1f", 57.5f), (popup.findViewById<TextView>(R.id.tvScore)).text.toString())
        popup.click(R.id.btn_continue)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingTheLoadingScreenBeforeItsDelayEnds() {
        app.signUp()
        val screen = Robolectric.buildActivity(MissingOnboardingActivity::class.java).setup()
        // The fragment is put in by hand on an idle screen; after the destroy, idle(6) runs past
        // the loading delay, and the test passes only if that late callback throws nothing.
        app.idle()
        (screen.get() as BaseActivity).replaceFragment(false, LoadingFragment.newInstance(false, false, false), false)
        app.idle()
        assertTrue(shown(screen.get()) is LoadingFragment)
        screen.pause().stop().destroy()
        // the delay runs out after the screen is gone: nothing is left to move on
        app.idle(6)
        assertTrue(screen.get().isDestroyed)
    }


    @Test
    fun targetingFromTheSessionPopupToTheTargetedAssessmentAndBackToTherapy() {
        // Set before launch, so the subscription call the app makes while starting is answered as
        // pro.
        paidSubscription()
        // A count of 21 is expected to trigger the targeting popup on the home screen, and the
        // pref records that it was shown.
        val uid = signedInWithProRecord(count = 21)
        val home = launch()
        assertTrue(EvviVikPref.getBoolean("frequency_targeting_popup_shown_for_min_sessions"))
        dialogWith(R.id.btn_learn_more).click(R.id.btn_learn_more)
        (home as FragmentActivity).find<TargetingDetailDialogFragment>().click(R.id.btContinue)

        val picker = next(home) as FragmentActivity
        assertEquals(FrequencyActivity::class.java, picker.javaClass)
        val left = picker.find<FrequencyLeftFragment>()
        // Frequencies are stored in click order: the first pick of each ear goes to the plain key
        // and the second to the _2 key.
        for (id in listOf(R.id.bt1000, R.id.bt4000, R.id.btContinue)) left.click(id)
        val right = picker.find<FrequencyRightFragment>()
        for (id in listOf(R.id.bt8000, R.id.bt2000, R.id.btContinue)) right.click(id)
        assertEquals(listOf(1000, 4000, 8000, 2000), listOf("left_frequency", "left_frequency_2",
            "right_frequency", "right_frequency_2").map { EvviVikPref.getInt(it) })
        assertTrue(picker.isFinishing)

        val activity = next(picker) as FragmentActivity
        assertTrue(shown(activity) is ConnectHeadphonesFragment)
        activity.click(R.id.doneButton)
        activity.click(R.id.btYes)
        val labels = mutableListOf<String>()
        // Each label is read before its slide, so it names the frequency that value is stored
        // under. The right ear is visited at 2000 then 8000 Hz, though 8000 was picked first.
        for (dbr in listOf(50, 60, 30, 70)) {
            labels += activity.text(R.id.frequencyValue)
            activity.slide(dbr); activity.click(R.id.nextButton)
        }
        assertEquals(listOf("at 1000 Hz", "at 4000 Hz", "at 2000 Hz", "at 8000 Hz"), labels)
        val record = app.get("assessments/$uid/records/${Utils.getCurrentDate()}")!!
        assertEquals("frequency-targeting", record["program"])
        // Left stores 50 at 1000 Hz and 60 at 4000 Hz; right stores 30 at 2000 Hz and 70 at 8000
        // Hz, and targeted_frequency keeps the first pick of each ear.
        assertEquals(listOf(1000L, 4000L, 50L, 60L), ear(record, "left").let { listOf(it["targeted_frequency"],
            it["targeted_frequency_2"], (it["hearing_data"] as Map<*, *>)["1000"], (it["hearing_data"] as Map<*, *>)["4000"]) })
        assertEquals(listOf(8000L, 2000L, 30L, 70L), ear(record, "right").let { listOf(it["targeted_frequency"],
            it["targeted_frequency_2"], (it["hearing_data"] as Map<*, *>)["2000"], (it["hearing_data"] as Map<*, *>)["8000"]) })

        // back on the therapy screen the targets are read back for the session
        val again = launch()
        assertTrue(EvviVikPref.getBoolean("frequency_targeted"))
        assertEquals(again.getString(R.string.start_targeting), again.text(R.id.btStartStopTherapy))
        val repo = GlobalContext.get().koin.get<HearingAssessmentRepo>()
        // RIGHT pairs with 8000 Hz (70) and RIGHT2 with 2000 Hz (30). The first values 1, 5, 7 and
        // 3 line up with the 1-based positions of 1000, 4000, 8000 and 2000 in PRO_DATA's key
        // order.
        assertEquals(listOf(Assessment(1, 50), Assessment(5, 60), Assessment(7, 70), Assessment(3, 30)),
            listOf("LEFT", "LEFT2", "RIGHT", "RIGHT2").map { repo.getTherapySessionAssessment2(it) })
    }

    @Test
    fun targetingButtonExplainsUpdatesOrDeactivatesAndARetakeDropsTheTargets() {
        paidSubscription()
        val uid = signedInWithProRecord(count = 12)
        var home = launch() as FragmentActivity
        home.click(R.id.ivTargeting)
        // With a therapy count of 12, the targeting button opens the remaining-sessions dialog
        // rather than the update flow, and it reads 18.
        assertEquals("18 Sessions Remaining", home.find<RemainingSessionsDialogFragment>().text(R.id.tvRemaining))

        // A later targeted record makes the next launch treat targeting as active, so the same
        // button now opens the update dialog.
        app.put("assessments/$uid/records/2024-01-11", mapOf("date" to "2024-01-11", "program" to "frequency-targeting",
            "left" to mapOf("hearing_data" to PRO_DATA, "targeted_frequency" to 1500, "targeted_frequency_2" to 3000),
            "right" to mapOf("hearing_data" to PRO_DATA, "targeted_frequency" to 6000, "targeted_frequency_2" to 12000)))
        home = launch() as FragmentActivity
        home.click(R.id.ivTargeting)
        home.find<UpdateFrequencyDialogFragment>().click(R.id.btYes)
        home.find<DeactivateFrequencyDialogFragment>().click(R.id.btRetakeAssessment)
        val activity = next(home) as FragmentActivity
        activity.click(R.id.btnPartial)
        activity.click(R.id.doneButton)
        activity.click(R.id.btNo)
        // The partial retake opens at 1500 Hz, the left target of the newest record, not at a
        // frequency from the plain data.
        assertEquals("at 1500 Hz", activity.text(R.id.frequencyValue))
        // Four steps are needed for the two targets of each ear; the slider is left alone because
        // only the cleared targets are checked.
        repeat(4) { activity.click(R.id.nextButton) }

        val record = app.get("assessments/$uid/records/${Utils.getCurrentDate()}")!!
        assertEquals(listOf(0L, 0L, 0L, 0L), listOf(ear(record, "left")["targeted_frequency"],
            ear(record, "left")["targeted_frequency_2"], ear(record, "right")["targeted_frequency"],
            ear(record, "right")["targeted_frequency_2"]))
        launch()
        assertFalse(EvviVikPref.getBoolean("frequency_targeted"))
    }

    @Test
    fun targetingDialogsAreRebuiltAfterARotation() {
        paidSubscription()
        // Twelve sessions, as in the previous test, so the button opens the remaining-sessions
        // dialog again.
        signedInWithProRecord(count = 12)
        val home = launch() as FragmentActivity
        home.click(R.id.ivTargeting)
        // As the framework rebuilds a showing dialog: by class name, with the arguments it saved.
        val remaining = rebuilt(home, RemainingSessionsDialogFragment::class.java.name, home.find<RemainingSessionsDialogFragment>().arguments)
        assertEquals("18 Sessions Remaining", remaining.text(R.id.tvRemaining))
        // The confirmation comes back without the screen's callback, so it closes rather than offer a Yes that does nothing.
        assertFalse(rebuilt(home, UpdateFrequencyDialogFragment::class.java.name, null).isAdded)
    }

    // ---- helpers ----

    private fun rebuilt(home: FragmentActivity, name: String, arguments: Bundle?): DialogFragment =
        (FragmentFactory().instantiate(javaClass.classLoader!!, name) as DialogFragment).also {
            // show commits through the activity's manager, and idling runs that transaction so the
            // dialog's view exists before the caller queries it.
            it.arguments = arguments
            it.show(home.supportFragmentManager, name)
            app.idle()
        }

    /**
     * Starts again from the launcher each time, so the new screens read preferences and Firestore
     * afresh.
     */
    private fun launch(): Activity = RuntimeEnvironment.getApplication().let {
        app.follow(it.packageManager.getLaunchIntentForPackage(it.packageName)!!)
    }

    private fun next(from: Activity): Activity {
        // nextStartedActivity takes the intent off the shadow's queue. It fails when nothing was
        // started, and unlike follow it does not chase further starts.
        val intent = shadowOf(from).nextStartedActivity
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get().also { app.idle() }
    }

    private fun signedInWithBasicRecord(): String {
        val uid = app.signUp()
        app.put("users/$uid", mapOf("uid" to uid, "first_name" to "Ann", "birth_year" to 1960, "gender" to "F"))
        // 4000 Hz carries the largest value, 60, in both ears; the partial retake test depends on
        // that.
        val data = mapOf("1000" to 10, "2000" to 20, "4000" to 60, "8000" to 30, "12000" to 40)
        app.put("assessments/$uid/records/2024-01-10", mapOf("date" to "2024-01-10", "program" to "basic",
            "isGoodHearing" to true, "left" to mapOf("hearing_data" to data), "right" to mapOf("hearing_data" to data)))
        return uid
    }

    private var paidServer: HttpServer? = null

    /** Test-only answer of the subscription endpoint as a paid ("pro") user; the project's stand-in stays free. */
    private fun paidSubscription() {
        // The same success body, with access_type "pro", is returned for every path, since the
        // context below is registered at "/".
        val json = "{\"status\":\"success\",\"status_code\":200,\"data\":{\"access_type\":\"pro\"," +
            "\"subscription_platform\":\"android\",\"subscription_duration\":\"Annually\"}}"
        // Port 0 lets the system pick a free port on the loopback address; the chosen port is read
        // back from server.address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val bytes = json.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        paidServer = server
        // Replaces the URL AppRule set, so the app's server calls from here on reach this server;
        // AppRule.after clears the property.
        System.setProperty(ServerStandIn.URL_PROPERTY, "http://127.0.0.1:${server.address.port}/api/")
    }

    private fun signedInWithProRecord(count: Int): String {
        val uid = app.signUp()
        // therapy_count_info.count is the session count the targeting tests vary.
        app.put("users/$uid", mapOf("uid" to uid, "first_name" to "Ann", "birth_year" to 1960, "gender" to "F",
            "therapy_count_info" to mapOf("count" to count)))
        app.put("assessments/$uid/records/2024-01-10", mapOf("date" to "2024-01-10", "program" to "pro",
            "isGoodHearing" to true, "left" to mapOf("hearing_data" to PRO_DATA), "right" to mapOf("hearing_data" to PRO_DATA)))
        return uid
    }

    private inline fun <reified T : Fragment> FragmentActivity.find(): T =
        all(supportFragmentManager).filterIsInstance<T>().last()

    /**
     * Depth first, each fragment before the fragments it hosts, so the list follows the nesting.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    private fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        // Idling after the click runs the transactions and posts the click queued, so the next
        // lookup sees the result.
        app.idle()
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun shown(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.container)

    private fun dialogWith(id: Int): Dialog =
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        app.idle()
    }

    private fun Dialog.click(id: Int) {
        findViewById<View>(id).performClick()
        app.idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.slide(dbr: Int) {
        // Setting progress in code reports fromUser as false to the SeekBar listener, and idle
        // lets any posted update run.
        findViewById<SeekBar>(R.id.sbVolume).progress = dbr
        app.idle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun ear(doc: Map<String, Any>, side: String) = doc[side] as Map<String, Any>

    private companion object {
        // Eight frequencies, including 1500, 3000 and 6000 Hz, which the basic data lacks; the
        // targeting tests pick from these.
        val PRO_DATA = mapOf("1000" to 10, "1500" to 15, "2000" to 20, "3000" to 25, "4000" to 30, "6000" to 35,
            "8000" to 40, "12000" to 45)
    }
}

/** SoundPool as the platform numbers it: stream IDs from play() differ from the sound IDs from load(). */
@Implements(SoundPool::class)
class StreamSoundPool : ShadowSoundPool() {
    @Implementation
    override fun load(context: Context, resId: Int, priority: Int): Int =
        super.load(context, resId, priority).also { pools += this }

    @Implementation(minSdk = 34)
    override fun _play(soundId: Int, left: Float, right: Float, priority: Int, loop: Int, rate: Float, playerIId: Int): Int {
        super._play(soundId, left, right, priority, loop, rate, playerIId)
        // Stream ids count up from 100 in play order (the third play returns 102), so they stay
        // apart from the ids load returns.
        return (100 + streams.size).also { streams += it }
    }

    @Implementation
    protected fun _setVolume(streamId: Int, left: Float, right: Float) {
        // Records every volume change as (stream, left, right) instead of passing it on.
        volumes += Triple(streamId, left, right)
    }

    @Implementation
    protected fun stop(streamId: Int) {
        // Records the stream id passed to stop, for the asserts to match against streams.
        stopped += streamId
    }

    companion object {
        /**
         * Static and never cleared in this class, which is why tests compare last() entries rather
         * than fixed positions.
         */
        val pools = mutableListOf<StreamSoundPool>()
        val streams = mutableListOf<Int>()
        val volumes = mutableListOf<Triple<Int, Float, Float>>()
        val stopped = mutableListOf<Int>()
    }
}
