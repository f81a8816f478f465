/*
 * Runs a timed sound-therapy session as a foreground service. It loops tone samples through a
 * SoundPool, with each sample sent to a single ear at a volume taken from stored assessment dbr
 * values. onCreate loads the assessments, builds the pool and registers a settings observer.
 * onStartCommand posts the ongoing notification, queues the samples and starts the countdown;
 * playback begins once the last queued sample finishes loading. Each tick saves progress to the
 * repository. onFinish saves the completed session and stops the service, and onDestroy saves
 * time, reschedules reminders when enough time was taken, and releases audio and observers. Voice
 * prompts and alerts are gated by flags read from the user's Firestore document.
 */
package com.evvivik.therapysession.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.evvivik.EvviVikApp
import com.evvivik.R
import com.evvivik.hearingassessment.model.DBRVolumeConversion.dbrToVolume
import com.evvivik.hearingassessment.model.HearingAssessmentHelper
import com.evvivik.hearingassessment.model.HearingAssessmentHelper.therapySoundFileForSideType
import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.home.views.HomeActivity
import com.evvivik.onboarding.models.User
import com.evvivik.programs.models.ProgramConstants.ProgramType
import com.evvivik.shared.utility.EvviVikPref.getProgramType
import com.evvivik.shared.utility.Utils.setAndReturnTime
import com.evvivik.shared.utility.Utils.textToSpeech
import com.evvivik.shared.utility.Utils.therapySessionObserver
import com.evvivik.shared.utility.Utils.therapySessionStatusObserver
import com.evvivik.shared.utility.Utils.timerProgressObserver
import com.evvivik.shared.utility.VolumeUtils.upperRange
import com.evvivik.shared.views.BaseActivity
import com.evvivik.shared.workers.WorkerConstants.ReminderType
import com.evvivik.shared.workers.WorkerHelper.getAndStartWorker
import com.evvivik.therapysession.model.Assessment
import com.evvivik.therapysession.model.TherapySessionConstants
import com.evvivik.therapysession.model.TherapySessionRepo
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

import java.util.Calendar

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Started-only service (onBind returns null) that pulls its repositories from Koin through
 * KoinComponent.
 */
class TherapySessionService : Service(), KoinComponent {

    private val hearingAssessmentRepo by inject<HearingAssessmentRepo>()
    /**
     * Holds the shared timer progress in currentTherapyTimerProgress, which the UI reads after
     * each timerProgressObserver trigger.
     */
    private val therapySessionRepo by inject<TherapySessionRepo>()

    /**
     * Assigned in onCreate; cancelTherapySessionTimer checks isInitialized before cancelling.
     */
    private lateinit var therapySessionTimer: CountDownTimerWithSeconds

    private var morningWorkRequest: OneTimeWorkRequest? = null
    private var eveningWorkRequest: OneTimeWorkRequest? = null

    private lateinit var soundPool: SoundPool
    /**
     * SoundPool sample IDs; the second pair stays 0 unless the non-basic program loads them, and
     * the load listener relies on that 0.
     */
    private var leftSoundId = 0
    private var leftSoundId2 = 0
    private var rightSoundId = 0
    private var rightSoundId2 = 0

    private lateinit var leftEarAssessment: Assessment
    private lateinit var rightEarAssessment: Assessment

    /**
     * Assigned only when a non-null, non-BASIC program is stored, so reading them otherwise throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var leftEarAssessment2: Assessment
    private lateinit var rightEarAssessment2: Assessment

    /**
     * Null until bindVolumeChangeListener runs, so the observer's let block does nothing before
     * then.
     */
    private var audioManager: AudioManager? = null

    /**
     * Set by playTherapyCompleted so onDestroy does not also announce a pause.
     */
    private var therapyCompleted = false

    /**
     * Registered on all of Settings.System with descendants, so any system setting change triggers
     * it and the music-stream percentage is recomputed each time.
     */
    private val mVolumeObserver: ContentObserver = object : ContentObserver(null) {
        // Also receive changes made by this process itself.
        override fun deliverSelfNotifications(): Boolean {
            return true
        }

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            audioManager?.let {
                val volumeInPercentage = it.getCurrentVolumeValueInPercentage()
                // Valid band is upperRange-10 to upperRange inclusive; if upperRange were 60, a
                // reading of 61 or 49 fires while 50 to 60 do not. Notification and voice fire
                // only when no app activity is in the foreground.
                if ((volumeInPercentage > upperRange || volumeInPercentage < upperRange - 10).and(!BaseActivity.IS_FOREGROUND)) {
                    showNotificationIfEnabled()
                    playVoiceIfEnabled(resources.getString(R.string.therapy_out_of_range))
                }
                // Vibration ignores the foreground check but keeps the 10-point band, so only an
                // out-of-range value vibrates.
                if (volumeInPercentage > upperRange || volumeInPercentage < upperRange - 10) {
                    vibratePhone()
                }
            }
        }
    }

    /**
     * Vibrates for TherapySessionConstants.vibrationTime, using a one-shot VibrationEffect at
     * default amplitude on API 26+ and the older long overload below that.
     */
    private fun vibratePhone() {
        val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= 26) {
            v.vibrate(VibrationEffect.createOneShot(TherapySessionConstants.vibrationTime, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(TherapySessionConstants.vibrationTime);
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Initialize the therapy session timer
        prepareTherapySessionTimer()

        // Loaded here because onStartCommand needs each sliderType to pick the sound file.
        leftEarAssessment = hearingAssessmentRepo.getTherapySessionAssessment2("LEFT")
        rightEarAssessment = hearingAssessmentRepo.getTherapySessionAssessment2("RIGHT")

        if (!isCurrentProgramNull() && !isCurrentProgramBasic()) {
            leftEarAssessment2 = hearingAssessmentRepo.getTherapySessionAssessment2("LEFT2")
            rightEarAssessment2 = hearingAssessmentRepo.getTherapySessionAssessment2("RIGHT2")
        }

        // Stream count matches the looping tones played at once: two for basic or no program, four
        // otherwise.
        soundPool = if (isCurrentProgramNull() || isCurrentProgramBasic()) {
            SoundPool.Builder().setMaxStreams(2).build()
        } else {
            SoundPool.Builder().setMaxStreams(4).build()
        }

        bindVolumeChangeListener()
    }

    /**
     * Built from the last saved tick value, so a recreated service resumes from the stored
     * progress rather than a fresh duration.
     */
    private fun prepareTherapySessionTimer() {
        therapySessionTimer = CountDownTimerWithSeconds(therapySessionRepo.currentTherapyTimerProgress,

            object : CountDownTimerWithSeconds.CountDownTimerListener {
                override fun onTick(seconds: Long) {
                    // Saves every tick so the UI and a later restart read the current remaining
                    // seconds.
                    therapySessionRepo.currentTherapyTimerProgress = seconds
                    timerProgressObserver.triggerTimerProgress()
                    isHalfWayDone(seconds)
                }

                // stopSelf here leads to onDestroy, which saves the time again with false and
                // checks the completion minimum.
                override fun onFinish() {
                    Log.i("testing", "onFinish called")
                    therapySessionRepo.saveTherapySessionTime(true)
                    therapySessionObserver.postTherapySessionCompleted(true)
                    timerProgressObserver.triggerTimerProgress()
                    playTherapyCompleted()
                    showTherapyCompletionNotification()
                    stopSelf()
                }

            })
    }

    /**
     * Skipped while the app is in the foreground; the true flag makes a tap open HomeActivity with
     * progress_screen set. It shares NOTIFICATION_ID with the volume alert, so each replaces the
     * other.
     */
    private fun showTherapyCompletionNotification() {
        if (BaseActivity.IS_FOREGROUND) return
        val notification = buildNotification(
            title = "Great!",
            text = "Way to go! You've completed today's training session.",
            true
        )
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(
            NOTIFICATION_ID,
            notification
        )
    }

    private fun bindVolumeChangeListener() {
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // Passing true for descendants means changes to any setting under the system URI reach
        // mVolumeObserver.
        contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            mVolumeObserver
        )
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service after killing it. The
     * channel is created first because startForeground on API 26+ posts to CHANNEL_ID.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Create the notification channel and start the service in the foreground
        createNotificationChannel()

        val title = getString(R.string.evvivik)
        val text = getString(R.string.therapy_session_in_progress)
        // ID 1 differs from NOTIFICATION_ID 0, so completion and volume alerts never replace the
        // ongoing notification.
        val serviceId = 1
        startForeground(serviceId, buildNotification(title, text))

        // load is asynchronous and returns an ID at once; sound is not ready until the
        // load-complete callback.
        leftSoundId = soundPool.load(
            this,
            therapySoundFileForSideType(leftEarAssessment.sliderType, "left"),
            1
        )
        rightSoundId = soundPool.load(
            this,
            therapySoundFileForSideType(rightEarAssessment.sliderType, "right"),
            1
        )

        if (!isCurrentProgramNull() && !isCurrentProgramBasic()) {
            leftSoundId2 = soundPool.load(
                this,
                therapySoundFileForSideType(leftEarAssessment2.sliderType, "left"),
                1
            )
            rightSoundId2 = soundPool.load(
                this,
                therapySoundFileForSideType(rightEarAssessment2.sliderType, "right"),
                1
            )
        }

        // Playback starts only from the load callback for the last load requested above:
        // rightSoundId2 when the second pair loads, else rightSoundId. Completions for the other
        // samples are ignored.
        soundPool.setOnLoadCompleteListener { soundPool, sampleId, status ->
            if (sampleId == (if (rightSoundId2 != 0) rightSoundId2 else rightSoundId)) {
                playSound()
            }
        }

        // Start the therapy session timer
        therapySessionTimer.start()

        // Marks the session as running for observers; onDestroy sets it back to false.
        therapySessionStatusObserver.toggleTherapyInProgressStatus(true)

        therapySessionObserver.postTherapySessionCompleted(false)

        val text2 = getString(R.string.sound_therapy_activated)
        playVoiceIfEnabled(text2)

        therapySessionObserver.postTherapySessionCompleted(false)

        return START_NOT_STICKY
    }

    /**
     * Each tone loops forever (loop -1) at normal rate. Left samples get volume only on the left
     * channel and right samples only on the right. Volumes come from dbrToVolume of each
     * assessment's dbrValue.
     */
    private fun playSound() {
        soundPool.play(
            leftSoundId,
            dbrToVolume(leftEarAssessment.dbrValue),
            0f,
            1,
            -1,
            1f
        )
        soundPool.play(
            rightSoundId,
            0f,
            dbrToVolume(rightEarAssessment.dbrValue),
            1,
            -1,
            1f
        )
        // This uses the helper's program check, while loading used the service's own preference
        // check; the second pair plays only when the helper also reports a non-null, non-basic
        // program.
        if (!HearingAssessmentHelper.isCurrentProgramNull() && !HearingAssessmentHelper.isCurrentProgramBasic()) {
            soundPool.play(
                leftSoundId2,
                dbrToVolume(leftEarAssessment2.dbrValue),
                0f,
                1,
                -1,
                1f
            )
            soundPool.play(
                rightSoundId2,
                0f,
                dbrToVolume(rightEarAssessment2.dbrValue),
                1,
                -1,
                1f
            )
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Only API 26+ needs a channel; re-creating one with the same ID on each start leaves the
     * existing channel in place.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = "Foreground Service Channel"
            val channel = NotificationChannel(
                CHANNEL_ID,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            val service = getSystemService(NotificationManager::class.java)
            service?.createNotificationChannel(channel)
        }
    }

    /**
     * Every notification uses request code 0 with FLAG_UPDATE_CURRENT, so all of them share one
     * PendingIntent and the latest progress_screen extra overwrites earlier ones.
     */
    private fun buildNotification(
        title: String,
        text: String,
        redirectToProgressScreen: Boolean = false
    ): Notification {
        val notificationIntent = Intent(this, HomeActivity::class.java)
        notificationIntent.putExtra("progress_screen", redirectToProgressScreen)
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setColor(ContextCompat.getColor(applicationContext, R.color.red))
            .setContentIntent(pendingIntent)
            .setDefaults(Notification.DEFAULT_ALL)
            .setAutoCancel(true)

        return notificationBuilder.build()
    }

    private fun releaseSoundPool() {
        soundPool.release()
    }

    /**
     * Compares the repository's recorded time with THERAPY_MINIMUM_COMPLETE; onDestroy saves time
     * first so this reads the current session.
     */
    private fun isTherapyCompleted(): Boolean {
        return getTherapyTimeTaken() >= TherapySessionConstants.THERAPY_MINIMUM_COMPLETE
    }

    private fun getTherapyTimeTaken(): Long {
        return therapySessionRepo.therapyTakenTime()
    }

    /**
     * Both program checks read the userCurrentProgram preference on every call.
     */
    private fun isCurrentProgramBasic(): Boolean {
        return getProgramType("userCurrentProgram") == ProgramType.BASIC
    }

    private fun isCurrentProgramNull(): Boolean {
        return getProgramType("userCurrentProgram") == null
    }

    /**
     * Truncates toward zero: stream volume 7 of max 15 gives 46.67, returned as 46.
     */
    private fun AudioManager.getCurrentVolumeValueInPercentage(): Int {
        return (getStreamVolume(AudioManager.STREAM_MUSIC) / getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat() * 100).toInt()
    }

    /**
     * Ends the session when the user swipes the task away.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }

    private fun initNextDayEveningReminder() {
        resetInActiveDays()
        eveningWorkRequest =
            getAndStartWorker(getNextEveningReminderTime(), ReminderType.EVENING_REMINDER)
    }

    private fun initNextDayMorningReminder() {
        resetInActiveDays()
        morningWorkRequest =
            getAndStartWorker(getNextMorningReminderTime(), ReminderType.MORNING_REMINDER)
    }

    /**
     * Builds the 20:00 Calendar via setAndReturnTime, then sets its day to today's day plus one;
     * lenient Calendar rolls day 32 into the next month.
     */
    fun getNextEveningReminderTime(): Calendar =
        Calendar.getInstance().let { calendar ->
            setAndReturnTime(20, 0).also {
                it.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1)
            }
        }

    /**
     * Same pattern as the evening reminder, at 10:00 the next day.
     */
    fun getNextMorningReminderTime(): Calendar =
        Calendar.getInstance().let { calendar ->
            setAndReturnTime(10, 0).also {
                it.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1)
            }
        }

    private fun resetInActiveDays() {
        therapySessionRepo.resetInActiveDays()
    }

    /**
     * Cancels today's morning and evening reminder work by tag, then schedules both for tomorrow,
     * each resetting inactive days first.
     */
    private fun cancelTodayNotifications() {
        WorkManager.getInstance(EvviVikApp.appContext)
            .cancelAllWorkByTag("evening_notification")
        WorkManager.getInstance(EvviVikApp.appContext)
            .cancelAllWorkByTag("morning_notification")
        initNextDayEveningReminder()
        initNextDayMorningReminder()
    }

    /**
     * Order matters: saving time before isTherapyCompleted lets the check see this session, and
     * cancelling the timer stops ticks from writing progress after teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        therapySessionRepo.saveTherapySessionTime(false)
        if (isTherapyCompleted()) cancelTodayNotifications()
        therapySessionStatusObserver.toggleTherapyInProgressStatus(false)
        cancelTherapySessionTimer()
        playTherapyPaused()
        releaseSoundPool()
        unRegisterVolumeObserver()

        // One-shot flag: the data is cleared once and the flag is reset so later sessions keep
        // their data.
        if (TherapySessionConstants.shouldResetDate) {
            therapySessionRepo.clearTherapyData()
            TherapySessionConstants.shouldResetDate = false
        }
    }

    private fun cancelTherapySessionTimer() {
        // Cancel the therapy session timer
        if (::therapySessionTimer.isInitialized) {
            therapySessionTimer.cancel()
        }
    }

    private fun unRegisterVolumeObserver() {
        contentResolver.unregisterContentObserver(mVolumeObserver)
    }

    /**
     * Fires only on the tick whose value is exactly 1800 seconds (30 minutes); a tick that skips
     * that value announces nothing.
     */
    private fun isHalfWayDone(seconds: Long) {
        if (seconds == 1800L) {
            val text = getString(R.string.you_are_halfway_there)
            playVoiceIfEnabled(text)
        }
    }

    private fun playTherapyCompleted() {
        therapyCompleted = true
        val text = getString(R.string.sound_therapy_completed)
        playVoiceIfEnabled(text)
    }

    /**
     * Announces a pause only when the timer did not finish.
     */
    private fun playTherapyPaused() {
        if (!therapyCompleted) {
            val text = getString(R.string.sound_therapy_paused)
            playVoiceIfEnabled(text)
        }
    }

    private fun playVoiceReaction(reaction: String) {
        // QUEUE_FLUSH drops any utterance still playing, so a new prompt cuts off the previous
        // one.
        textToSpeech.speak(reaction, TextToSpeech.QUEUE_FLUSH, null, null)
    }

    /**
     * Each call fetches users/{uid} from Firestore and speaks only if voice_notifications_enabled
     * is true. Nothing happens with no signed-in user, and speech comes after the asynchronous
     * fetch returns.
     */
    private fun playVoiceIfEnabled(reaction: String) {
        val auth = FirebaseAuth.getInstance()
        val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
        val user = auth.currentUser

        user?.let {
            firestore.collection("users").document(it.uid)
                .get()
                .addOnSuccessListener { item ->
                    try {
                        val u = item.toObject(User::class.java)
                        u?.let {
                            if (u.voice_notifications_enabled == true) {
                                playVoiceReaction(reaction)
                            }
                        }
                    } catch (ex: Exception) {
                        Log.d("Fetch User Exception", ex.toString())
                    }
                }
                .addOnFailureListener {

                }
        }
    }

    /**
     * Same fetch pattern as voice prompts, gated on notifications_enabled. The alert uses the
     * non-progress intent and replaces any alert posted under NOTIFICATION_ID.
     */
    private fun showNotificationIfEnabled() {
        val auth = FirebaseAuth.getInstance()
        val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
        val user = auth.currentUser
        user?.let {
            firestore.collection("users").document(it.uid)
                .get()
                .addOnSuccessListener { item ->
                    try {
                        val u = item.toObject(User::class.java)
                        u?.let {
                            if (u.notifications_enabled == true) {
                                val title = getString(R.string.you_have_change_your_volume)
                                val text = getString(R.string.click_here_to_change_volume)
                                val notification = buildNotification(
                                    title,
                                    text,
                                    false
                                )
                                (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(
                                    NOTIFICATION_ID,
                                    notification
                                )
                            }
                        }
                    } catch (ex: Exception) {
                        Log.d("Fetch User Exception", ex.toString())
                    }
                }
                .addOnFailureListener {

                }
        }
    }

    companion object {
        /**
         * Used both for the channel created on API 26+ and for every notification builder.
         */
        const val CHANNEL_ID = "TherapySessionService"
        const val NOTIFICATION_ID = 0
    }
}
