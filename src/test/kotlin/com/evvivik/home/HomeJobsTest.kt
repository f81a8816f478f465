/*
 * Runs user-level home-screen jobs under Robolectric: tab switching, the device music player,
 * daily reminders with push and token handling, and the server-driven subscription state with
 * session logout. Each test starts from freshProcessState() and builds a signed-in user with
 * AppRule.user(). It then opens HomeActivity through AppRule.home(), which waits until the
 * subscription state has arrived. closeScreens() afterwards destroys the opened screens, so their
 * listeners on the shared observers do not reach the next test.
 */
package com.evvivik.home

import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.evvivik.AppRule
import com.evvivik.R
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.models.HomeRepo
import com.evvivik.music.view.MusicContainerFragment
import com.evvivik.onboarding.views.WelcomeActivity
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.programs.views.ProgramSelectionContainerFragment
import com.evvivik.progress.views.ProgressContainerFragment
import com.evvivik.progress.views.ProgressFragment
import com.evvivik.setting.views.SettingsContainerFragment
import com.evvivik.shared.utility.EvviVikMessagingService
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.workers.WorkerConstants.ReminderType
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.therapysession.view.TherapyContainerFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 1, 4, 7 and 8 of the home/therapy issue, each from the home screen the app reaches. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    @get:Rule
    val app = AppRule()

    /**
     * Resets the object-held flags, animation scale and stream volume that Robolectric keeps
     * between tests.
     */
    @Before
    fun setUp() = freshProcessState()

    /**
     * Destroys every HomeActivity that home() opened, even when a test failed partway.
     */
    @After
    fun tearDown() = closeScreens()

    @Test
    fun tabsSwitchAndTheProgressTabResetsWhenReEntered() {
        app.user()
        val home = app.home().get()
        val tabs = listOf(R.id.icFrequencies to ProgramSelectionContainerFragment::class, R.id.icMusic to MusicContainerFragment::class,
            R.id.icStat to ProgressContainerFragment::class, R.id.icSetting to SettingsContainerFragment::class,
            R.id.icHeadset to TherapyContainerFragment::class)
        // After each tab tap, exactly one fragment may be visible, and it must be that tab's
        // container.
        for ((tab, shown) in tabs) {
            home.view<View>(tab).performClick()
            app.idle(1)
            assertEquals(listOf(shown), home.supportFragmentManager.fragments.filter { !it.isHidden }.map { it::class })
        }
        home.view<View>(R.id.icStat).performClick()
        app.idle(1)
        val progress = home.supportFragmentManager.findFragmentByTag(ProgressContainerFragment::class.java.name)!!
            .childFragmentManager.findFragmentByTag(ProgressFragment::class.java.name)!!.requireView()
        val details = progress.findViewById<TextView>(R.id.viewDetails)
        details.performClick()
        app.idle(1)
        assertEquals(home.getString(R.string.hide_details), details.text.toString())
        // No idle between the two taps: leaving and re-entering the stats tab must reset the
        // details toggle and hide the history list.
        home.view<View>(R.id.icSetting).performClick()
        home.view<View>(R.id.icStat).performClick()
        app.idle(1)
        assertEquals(home.getString(R.string.view_details), details.text.toString())
        assertEquals(View.GONE, progress.findViewById<View>(R.id.historicalRecordList).visibility)
    }

    @Test
    fun deviceMusicPlaysPausesSeeksShowsProgressAndTherapyPausesIt() {
        app.user()
        val home = app.home().get()
        // The song is registered with 180000 ms, which the total duration shows as 03:00.
        home.openDeviceMediaPlayer(0, arrayListOf(deviceSong()))
        app.idle()
        val player = koin.get<DeviceAudioPlayer>().mp!!
        assertTrue(player.isPlaying)
        assertEquals("Song", home.view<TextView>(R.id.songName).text)
        assertEquals("03:00", home.view<TextView>(R.id.trackTotalDuration).text.toString())
        app.idle(10)
        // Ten idle steps advance the running time to 00:10, so the progress display follows
        // playback.
        assertEquals("00:10", home.view<TextView>(R.id.tvRunningTime).text.toString())
        val volume = home.view<SeekBar>(R.id.volumeSeekBar)
        // Moving to 50 first makes the jump to 100 a real change, so the listener fires and sets
        // player volume 1.
        volume.progress = 50
        volume.progress = 100 // the top of the slider is full volume
        assertEquals(1f, shadowOf(player).leftVolume)
        val seekBar = home.view<SeekBar>(R.id.songSeekBar)
        val seek = shadowOf(seekBar).onSeekBarChangeListener
        // The seek runs through the listener's start/stop pair, as a drag would, and the player
        // lands at 60000 ms.
        seek.onStartTrackingTouch(seekBar)
        seekBar.progress = 60_000
        seek.onStopTrackingTouch(seekBar)
        app.idle()
        assertEquals(60_000, player.currentPosition)
        home.view<View>(R.id.playButton).performClick()
        assertFalse(player.isPlaying)
        home.view<View>(R.id.playButton).performClick()
        assertTrue(player.isPlaying)
        // The therapy screen's targeting button stops therapy and pauses the music for the targeting dialog.
        therapyScreen(home).findViewById<View>(R.id.ivTargeting).performClick()
        app.idle()
        assertFalse(player.isPlaying)
    }

    @Test
    fun remindersAreQueuedTheWorkerRemindsAndPushAndTokenAreHandled() {
        val uid = app.user(extra = mapOf("inactive_days" to 3))
        app.home()
        val work = WorkManager.getInstance(context)
        for (type in listOf(ReminderType.MORNING_REMINDER, ReminderType.EVENING_REMINDER))
            // Each reminder is unique work named after its type, so exactly one enqueued entry
            // must exist per type.
            assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork(type.name).get().single().state)
        // The work is done only once the reminder is shown and counted.
        assertEquals(ListenableWorker.Result.success(), dailyWorker(ReminderType.EVENING_REMINDER).doWorkInBackground())
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        assertEquals("You haven’t completed your sound therapy today. Start now!😄🎧", notifications.getNotification(1).text())
        // The profile started at 3 inactive days; the evening run shows notification 1 and raises
        // the count to 4.
        assertEquals(4L, app.get("users/$uid")!!["inactive_days"])

        val push = Robolectric.buildService(EvviVikMessagingService::class.java).create().get()
        // The "gcm.n." keys make this a notification message, so its body is posted as
        // notification 2.
        push.onMessageReceived(RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.title" to "News", "gcm.n.body" to "Hello")))
        assertEquals("Hello", notifications.getNotification(2).text())

        // The home screen saved this installation's token for the user.
        app.waitFor { app.get("notifications/${Utils.getDeviceUUID()}") != null }
        val token = FirebaseInstallations.getInstance().getToken(false)
        app.waitFor { token.isComplete }
        // The document is keyed by the device UUID and holds the installation token with the
        // user's id.
        assertEquals(mapOf("fcm_token" to token.result.token, "user" to uid), app.get("notifications/${Utils.getDeviceUUID()}"))
    }

    @Test
    fun subscriptionStateComesFromTheServerAndSessionTimeoutLogsOut() {
        app.user()
        // A stored pro program that the server reports as free must be cleared once home loads.
        EvviVikPref.put("userCurrentProgram", ProgramConstants.ProgramType.PRO)
        val home = app.home().get()
        assertTrue(app.server.subscriptionRequests().isNotEmpty())
        assertEquals(AppSubscriptionState.FREE, SubscriptionConstants.appSubscriptionState)
        assertFalse(SubscriptionConstants.isPremiumUser)
        assertNull(EvviVikPref.getProgramType("userCurrentProgram"))

        FirebaseAuth.getInstance().signOut() // the session has expired
        // With no signed-in user, fetching the current user raises the session prompt.
        koin.get<HomeRepo>().getCurrentUser {}
        app.idle()
        val prompt = shownDialog<AlertDialog>()!!
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        val welcome = shadowOf(home).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, welcome.component!!.className)
        // CLEAR_TASK on the welcome intent removes the whole back stack, and the app_version
        // preference is removed.
        assertTrue(welcome.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) // the screens below go too
        assertTrue(home.isFinishing)
        assertEquals(-1, EvviVikPref.getInt("app_version", -1))
    }

    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()
}
