/*
 * Covers the rules beneath the therapy jobs, one unit at a time. TherapySessionRepo turns timer
 * progress into a day total at therapy_sessions/<uid>/records/<today> and restores the timer from
 * that total. CountDownTimerWithSeconds ticks in whole seconds, and HearingAssessmentRepo picks a
 * tone for the selected program. The reminder worker runs once per ReminderType against a user
 * document that each case writes first. Both phone-call listeners are checked for the broadcast
 * they send.
 */
package com.evvivik.home

import android.app.NotificationManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import com.evvivik.AppRule
import com.evvivik.R
import com.evvivik.hearingassessment.model.AssessmentModeData
import com.evvivik.hearingassessment.model.HearingAssessmentHelper
import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.programs.models.ProgramConstants.ProgramType
import com.evvivik.progress.models.AssessmentModel
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.workers.WorkerConstants.ReminderType
import com.google.firebase.firestore.FirebaseFirestore
import com.evvivik.therapysession.model.TherapySessionRepo
import com.evvivik.therapysession.service.CountDownTimerWithSeconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules under the therapy jobs: timer and day totals, the program's tones, the reminder worker's branches. */
@RunWith(RobolectricTestRunner::class)
class TherapyRulesTest {
    @get:Rule
    val app = AppRule()

    @Before
    fun setUp() = freshProcessState()

    @Test
    fun sessionTimeIsAddedToTheDayTotalAndTheTimerResumesFromIt() {
        val uid = app.signUp()
        val repo = TherapySessionRepo()
        // Each save adds the time since the last saved progress: 3600 to 3000 adds 600, and 3000
        // to 2400 adds another 600, so the day holds 1200.
        repo.currentTherapyTimerProgress = 3000
        repo.saveTherapySessionTime(false)
        repo.currentTherapyTimerProgress = 2400
        repo.saveTherapySessionTime(false)
        app.idle()
        assertEquals(1200L, app.get("therapy_sessions/$uid/records/$today")!!["duration"])
        repo.currentTherapyTimerProgress = 0
        // Saving with true at progress 0 puts the timer back at a full 3600.
        repo.saveTherapySessionTime(true)
        assertEquals(3600L, repo.currentTherapyTimerProgress)
        // A day with 70 minutes already done resumes the next hour-long session at 50:00.
        app.put("therapy_sessions/$uid/records/$today", mapOf("date" to today, "duration" to 4200))
        repo.fetchTherapySessionTime {}
        app.idle()
        // 4200 seconds is one full hour plus 600, so the next hour starts with 600 gone: 3600 -
        // 600 = 3000 left, while therapyTakenTime reports the whole 4200.
        assertEquals(3000L, repo.currentTherapyTimerProgress)
        assertEquals(4200L, repo.therapyTakenTime())
    }

    @Test
    fun timerReportsWholeSecondsLeftAndFinishes() {
        val ticks = mutableListOf<Long>()
        var finished = false
        // A 3-second timer, idled for 4 seconds, ticks 3, 2 and 1, then finishes.
        CountDownTimerWithSeconds(3, object : CountDownTimerWithSeconds.CountDownTimerListener {
            override fun onTick(secondsUntilFinished: Long) { ticks += secondsUntilFinished }
            override fun onFinish() { finished = true }
        }).start()
        app.idle(4)
        assertEquals(listOf(3L, 2L, 1L), ticks)
        assertTrue(finished)
    }

    @Test
    fun timerKeepsTheSecondsLeftWhileItRuns() {
        val timer = CountDownTimerWithSeconds(3, object : CountDownTimerWithSeconds.CountDownTimerListener {
            override fun onTick(secondsUntilFinished: Long) {}
            override fun onFinish() {}
        })
        timer.start()
        app.idle(1)
        // One second in, two whole seconds are left.
        assertEquals(2L, timer.secondsUntilFinish)
    }

    @Test
    fun theProgramPicksTheSlotTableForTheWeakestTones() {
        val repo = HearingAssessmentRepo()
        // Left ear: the weakest tone is 8000 Hz at 20, the second weakest 1500 Hz at 25.
        repo.assessment = AssessmentModel(left = AssessmentModeData(weakest_dbr = 20, weakest_frequency = 8000,
            weakest_dbr_2 = 25, weakest_frequency_2 = 1500))
        // Both programs pick the weakest tone for "LEFT"; the preference and selectedProgram are
        // set to the same program in each round.
        for (program in listOf(ProgramType.STANDARD, ProgramType.BASIC)) {
            EvviVikPref.put("userCurrentProgram", program)
            ProgramConstants.selectedProgram = program
            val tone = repo.getTherapySessionAssessment2("LEFT")
            assertEquals(20, tone.dbrValue)
            assertEquals(R.raw.cf8000hz_left, HearingAssessmentHelper.therapySoundFileForSideType(tone.sliderType, "left"))
        }
        EvviVikPref.put("userCurrentProgram", ProgramType.STANDARD)
        ProgramConstants.selectedProgram = ProgramType.STANDARD
        // "LEFT2" under the standard program gives the second-weakest tone, 1500 Hz.
        val second = repo.getTherapySessionAssessment2("LEFT2")
        assertEquals(R.raw.cf1500hz_left, HearingAssessmentHelper.therapySoundFileForSideType(second.sliderType, "left"))
    }

    @Test
    fun reminderWorkerBranches() {
        val manager = context.getSystemService(NotificationManager::class.java)
        val notifications = shadowOf(manager)
        // Each run idles, clears shown notifications, writes the user document, runs one worker
        // pass directly and returns the document as read back; notification id 1 is where each
        // result is checked.
        fun run(type: ReminderType, user: Map<String, Any?>): Map<String, Any>? {
            app.idle()
            manager.cancelAll()
            app.put("users/${koinUid()}", user)
            dailyWorker(type).doWorkInBackground()
            app.idle()
            return app.get("users/${koinUid()}")
        }
        app.signUp()
        // The 29th inactive day says goodbye and ends the chain.
        assertEquals(29L, run(ReminderType.MORNING_REMINDER, mapOf("inactive_days" to 29, "notifications_enabled" to true))!!["inactive_days"])
        assertTrue(notifications.getNotification(1).extras.getCharSequence("android.text")!!.startsWith("We’re sorry to see you go"))
        // Notifications off: nothing shown, nothing counted.
        assertEquals(5L, run(ReminderType.EVENING_REMINDER, mapOf("inactive_days" to 5, "notifications_enabled" to false))!!["inactive_days"])
        assertNull(notifications.getNotification(1))
        // The one-off two-day reminder is shown but neither counted nor queued again.
        assertEquals(5L, run(ReminderType.TWO_DAYS_REMINDER, mapOf("inactive_days" to 5, "notifications_enabled" to true))!!["inactive_days"])
        assertTrue(notifications.getNotification(1) != null)
        // No unique work stays queued under the two-day reminder's name.
        assertTrue(WorkManager.getInstance(context).getWorkInfosForUniqueWork(ReminderType.TWO_DAYS_REMINDER.name).get().isEmpty())
        // The user cannot be read: the run is retried, so the daily chain goes on.
        FirebaseFirestore.getInstance().setOfflineForTesting(true)
        // Offline, the user read fails, and the pass answers retry.
        assertEquals(ListenableWorker.Result.retry(), dailyWorker(ReminderType.MORNING_REMINDER).doWorkInBackground())
    }

    @Test
    fun bothCallListenersBroadcastTheCallStateInsideTheApp() {
        // Each platform call state, paired with the CallState name expected in the broadcast.
        val states = listOf(TelephonyManager.CALL_STATE_RINGING to CallState.INCOMING,
            TelephonyManager.CALL_STATE_OFFHOOK to CallState.CALLING, TelephonyManager.CALL_STATE_IDLE to CallState.NO_CALL)
        for ((state, sent) in states) {
            // The legacy listener gets an empty number; the newer one takes the state alone.
            PhoneCallDetectListenerLegacy(context).onCallStateChanged(state, "")
            PhoneCallDetectListener(context).onCallStateChanged(state)
            // The last two broadcasts come from the two listeners in this round: action
            // passCallState, limited to the app's package, with the state name in callState.
            for (intent in shadowOf(context).broadcastIntents.takeLast(2)) {
                assertEquals(listOf("passCallState", context.packageName, sent.name),
                    listOf(intent.action, intent.`package`, intent.getStringExtra("callState")))
            }
        }
    }

    @Test
    fun theOlderCallListenerTakesACallWithNoNumber() {
        val listener: PhoneStateListener = PhoneCallDetectListenerLegacy(context)
        // A null number is accepted and still reported as INCOMING.
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, null)
        assertEquals(CallState.INCOMING.name, shadowOf(context).broadcastIntents.last().getStringExtra("callState"))
    }

    /**
     * Reads the signed-in user's uid; the !! fails unless signUp ran first.
     */
    private fun koinUid() = com.google.firebase.auth.FirebaseAuth.getInstance().currentUser!!.uid
}
