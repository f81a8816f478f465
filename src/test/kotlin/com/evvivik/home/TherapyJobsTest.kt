/*
 * Drives the home screen under Robolectric through AppRule to check the therapy session from end
 * to end. Each test signs in a user with app.user; paid cases first start subscriptionServer with
 * a tier that the app reads back. The test then opens HomeActivity and starts or inspects a
 * session. Checked outcomes are the free-trial gate, the tones played, the countdown, the saved
 * day total, the completion and milestone popups, the pause for a phone call, and the headset and
 * volume dialogs. freshProcessState runs before each test, and tearDown closes screens before
 * stopping the server held in paid.
 */
package com.evvivik.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.evvivik.AppRule
import com.evvivik.R
import com.evvivik.hearingassessment.view.FrequencyTargetingPopup
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.views.ConnectHeadsetDialog
import com.evvivik.shared.views.TherapyCompletionDialog
import com.evvivik.shared.views.VolumeAlertDialog
import com.evvivik.subsciptions.views.FreeTrialDialogFragment
import com.evvivik.therapysession.view.TherapyInfoFragment
import androidx.fragment.app.findFragment
import android.view.ViewGroup
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 2, 3, 5 and 6 of the home/therapy issue, each from the home screen the app reaches. */
@RunWith(RobolectricTestRunner::class)
class TherapyJobsTest {
    @get:Rule
    val app = AppRule()
    /**
     * Stays null in the free-user test, so tearDown only stops a server that was started.
     */
    private var paid: HttpServer? = null

    @Before
    fun setUp() = freshProcessState()

    @After
    fun tearDown() {
        closeScreens()
        paid?.stop(0)
    }

    private fun bottomSheetButton(home: com.evvivik.home.views.HomeActivity, other: View): View {
        // Lists a view and all of its descendants, depth first.
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // The therapy screen and the info sheet both carry btStartStopTherapy, so the identity
        // check (!==) picks the sheet's button; first throws if no other such view exists.
        return all(home.window.decorView).first { it.id == R.id.btStartStopTherapy && it !== other }
    }

    @Test
    fun freeUserGetsTheFreeTrialDialogAndNoSession() {
        app.user()
        val home = app.home().get()
        val therapyButton = therapyScreen(home).findViewById<View>(R.id.btStartStopTherapy)
        // The first press opens TherapyInfoFragment inside the fragment that owns the therapy
        // screen, rather than starting a session.
        therapyButton.performClick()
        app.idle()
        assertTrue(therapyScreen(home).findFragment<androidx.fragment.app.Fragment>().childFragmentManager.fragments.any { it is TherapyInfoFragment })
        bottomSheetButton(home, therapyButton).performClick()
        app.idle()
        assertNotNull(home.supportFragmentManager.findFragmentByTag(FreeTrialDialogFragment::class.java.name))
        // A null nextStartedService means no session service was started for the free user.
        assertNull(shadowOf(context).nextStartedService)
    }

    @Test
    fun premiumSessionPlaysTheProgramTonesCountsDownAndSavesTheDayTotal() {
        paid = subscriptionServer("pro")
        val uid = app.user()
        val home = app.home().get()
        val service = app.runningSession(home)
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)
        // "pro" is the standard program: weakest and second-weakest tone per ear, each on its own channel.
        val pool = service.get().pool()
        // Marks the last of the four tones as loaded; only after that does the test expect all
        // four to have played.
        pool.notifyResourceLoaded(R.raw.cf8000hz_right, true)
        for (tone in listOf(R.raw.cf4000hz_left, R.raw.cf6000hz_left, R.raw.cf2000hz_right, R.raw.cf8000hz_right))
            assertTrue(pool.wasResourcePlayed(tone))
        // About ten minutes into the hour-long session, the therapy timer and the home label both
        // read 49:59.
        app.idle(600)
        val screen = therapyScreen(home)
        assertEquals("49:59", screen.findViewById<TextView>(R.id.timerProgress).text.toString())
        assertTrue(home.view<TextView>(R.id.tvHearingTherapy).text.endsWith("49:59"))
        val button = screen.findViewById<TextView>(R.id.btStartStopTherapy)
        // The button's tag follows the session: "stop" while it runs, "start" once it has ended.
        assertEquals("stop", button.tag)
        button.performClick()
        app.idle()
        assertNotNull(shadowOf(context).nextStoppedService)
        // The test destroys the service itself; the button and the day total are checked only
        // after that.
        service.destroy()
        app.idle()
        assertEquals("start", button.tag)
        val seconds = app.get("therapy_sessions/$uid/records/$today")!!["duration"] as Long
        // About 600 seconds were played; the range allows a few seconds either way.
        assertTrue("$seconds", seconds in 595L..605L)
    }

    @Test
    fun basicProgramSessionPlaysOneToneForEachEar() {
        paid = subscriptionServer("basic")
        val uid = app.user()
        // The hearing values alone do not pick the tones; the weakest frequencies below do: 4000
        // Hz left and 2000 Hz right, matching cf4000hz_left and cf2000hz_right.
        val hearing = mapOf("1000" to 10, "2000" to 15, "4000" to 20, "8000" to 30, "12000" to 35)
        app.put("assessments/$uid/records/$today", mapOf("date" to today, "program" to "basic", "isGoodHearing" to false,
            "left" to mapOf("hearing_data" to hearing, "weakest_dbr" to 20, "weakest_frequency" to 4000),
            "right" to mapOf("hearing_data" to hearing, "weakest_dbr" to 15, "weakest_frequency" to 2000)))
        val home = app.home().get()
        val pool = app.runningSession(home).get().pool()
        pool.notifyResourceLoaded(R.raw.cf2000hz_right, true)
        assertTrue(pool.wasResourcePlayed(R.raw.cf4000hz_left))
        assertTrue(pool.wasResourcePlayed(R.raw.cf2000hz_right))
    }

    @Test
    fun completedSessionShowsTheSessionsLeftAndTheMilestonePopup() {
        paid = subscriptionServer("pro")
        // Twenty sessions are already counted before this one.
        val uid = app.user(count = 20)
        val controller = app.home()
        val service = app.runningSession(controller.get())
        // One second past the full hour, the saved duration still stays at 3600.
        app.idle(3601)
        assertEquals(3600L, app.get("therapy_sessions/$uid/records/$today")!!["duration"])
        // 30 sessions less the 20 counted before and the one just finished.
        val dialog = shownDialog<TherapyCompletionDialog>()!!
        assertEquals(context.getString(R.string.you_ve_completed_today_s_training_session, 9),
            dialog.findViewById<TextView>(R.id.tvDetail).text.toString())
        service.destroy()
        // Once the service is gone, the count moves from 20 to 21.
        assertEquals(21L, (app.get("users/$uid")!!["therapy_count_info"] as Map<*, *>)["count"])
        // Pausing and resuming the home screen brings up the milestone popup.
        controller.pause().resume()
        app.idle(1)
        assertNotNull(shownDialog<FrequencyTargetingPopup>())
    }

    @Test
    fun phoneCallPausesTherapyAndMusicAndResumesThemAfter() {
        paid = subscriptionServer("pro")
        app.user()
        val home = app.home().get()
        // The home screen asks for the phone state; the user grants it.
        val asked = shadowOf(home).lastRequestedPermission
        assertTrue(Manifest.permission.READ_PHONE_STATE in asked.requestedPermissions)
        shadowOf(context).grantPermissions(*asked.requestedPermissions)
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // Device music starts before the session, so the call can be shown to pause both of them.
        home.openDeviceMediaPlayer(0, arrayListOf(deviceSong()))
        val service = app.runningSession(home)
        val music = koin.get<DeviceAudioPlayer>().mp!!
        val phone = shadowOf(context.getSystemService(TelephonyManager::class.java))
        // A ringing call stops the session service and pauses the music.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING)
        app.idle()
        assertNotNull(shadowOf(context).nextStoppedService)
        assertFalse(music.isPlaying)
        // Destroyed by the test, so that the session can be started again when the call ends.
        service.destroy()
        // Back to idle: the service is started again and the music plays on.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE)
        app.idle()
        assertNotNull(shadowOf(context).nextStartedService)
        assertTrue(music.isPlaying)
    }

    @Test
    fun headsetDialogShowsDuringTherapyUntilPluggedAndTheVolumeAlertSpeaks() {
        paid = subscriptionServer("pro")
        app.user()
        val screen = app.home()
        val home = screen.get()
        app.runningSession(home)
        val headsetDialog = shownDialog<ConnectHeadsetDialog>()!!
        assertTrue(headsetDialog.isShowing)
        screen.pause().resume() // the screen comes back while the dialog shows: no second one
        // A plug broadcast with state 1 (headset in) dismisses the dialog.
        context.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        app.idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it is ConnectHeadsetDialog && it.isShowing })

        val audio = context.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0)
        // Starting from 15, two volume-up presses are sent, each followed by idling.
        repeat(2) {
            home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
            app.idle()
        }
        // Two presses still leave only one alert showing, not one per press.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is VolumeAlertDialog && it.isShowing })
        val alert = shownDialog<VolumeAlertDialog>()!!
        // The alert is also spoken through Utils.textToSpeech.
        assertEquals(home.getString(R.string.therapy_out_of_range), shadowOf(Utils.textToSpeech).lastSpokenText)
        alert.findViewById<View>(R.id.btAutioSet).performClick()
        // The alert's button sets the music stream to 9.
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }
}
