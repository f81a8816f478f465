/*
 * Base activity that shows a progress dialog, a headset-connection dialog, a volume-range alert
 * with an optional spoken warning, a therapy-completion dialog and a session-expired logout
 * dialog. While resumed it registers three listeners on shared observers in Utils and removes them
 * in onPause, so only the foreground activity reacts to headset, therapy and session changes.
 * Volume checks read the music stream through the AudioManager set in onCreate and compare it with
 * bounds derived from VolumeUtils percentages, both on resume and on each volume key press.
 * Subclasses can override onTherapyComplete and use the fragment helpers, which target
 * R.id.container.
 */
package com.evvivik.shared.views

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.KeyEvent
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.evvivik.R
import com.evvivik.onboarding.models.User
import com.evvivik.onboarding.views.OnBoardingAssessmentActivity
import com.evvivik.onboarding.views.WelcomeActivity
import com.evvivik.shared.analytics.GoogleAnalytics
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.utility.VolumeUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.beans.PropertyChangeListener
import kotlin.math.roundToInt

open class BaseActivity : AppCompatActivity(), VolumeAlertDialog.AutoSetListener {

    /**
     * Non-cancelable progress dialog built in onCreate; it stays null before then, so showProgress
     * and hideProgress do nothing if called earlier.
     */
    private var progressBar: AlertDialog? = null
    private var connectHeadsetDialog: ConnectHeadsetDialog? = null
    private var volumeAlertDialog: VolumeAlertDialog? = null
    private var maxVolume: Int = 0
    /**
     * Must be set in onCreate before onResume or dispatchKeyEvent run, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var audioManager: AudioManager
    private var sixtyPercentVolume: Int = 0

    companion object {
        /**
         * Shared by every subclass instance: set true in onResume and false in onPause.
         */
        var IS_FOREGROUND = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        progressBar = createDialogAlert()

        audioManager =
            applicationContext?.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        sixtyPercentVolume = (maxVolume * 0.6).roundToInt()
    }

    /**
     * Runs on any property change of the therapy observer, so it acts only when the completed flag
     * is true at that moment.
     */
    private val therapySessionObserver = PropertyChangeListener {
        if (Utils.therapySessionObserver.therapySessionCompleted) {
            GoogleAnalytics.logTherapyEvent(this, "Finished")
            showTherapyCompletionDialog()
            // The subclass hook still runs when the dialog is skipped because the activity is
            // finishing or destroyed.
            onTherapyComplete()
        }
    }

    private val sessionTimeoutObserver = PropertyChangeListener {
        if (Utils.sessionTimedOutObserver.sessionTimedOut) {
            showLogoutDialog();
        }
    }

    private fun showLogoutDialog() {
        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setTitle(getString(R.string.session_expired_title))
            .setMessage(getString(R.string.session_expired_message))
            .setPositiveButton(R.string.logout) { dialog, which ->
                EvviVikPref.clear()
                FirebaseAuth.getInstance().signOut()
                // A new task for the welcome screen, so Back cannot return to the signed-out screens.
                startActivity(Intent(this@BaseActivity, WelcomeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }
            .setNegativeButton(getString(R.string.cancel)) {dialog, which ->
                dialog?.dismiss()
            }
            .show()
    }

    private fun showTherapyCompletionDialog() {
        if (isActivityVisible().not()) return

        TherapyCompletionDialog.newInstance(this@BaseActivity).apply {
            setCancelable(false)
            show()
        }
    }

    open fun onTherapyComplete() {}

    private val headsetConnectionObserver = PropertyChangeListener {
        showOrDismissHeadsetDialog()
    }

    fun checkHeadsetConnected() {
        // Unlike showOrDismissHeadsetDialog, this ignores shouldShowHeadsetDialog, so any caller
        // gets the prompt whenever the headset is disconnected.
        if (Utils.headsetConnectionObserver.headsetConnected().not())
            showHeadsetDialog(R.string.connect_headphone_text)
    }

    private fun showOrDismissHeadsetDialog() {
        // Shown only on the onboarding assessment screen or during therapy while no headset is
        // connected; in every other case any open headset dialog is dismissed.
        if (shouldShowHeadsetDialog() &&
            Utils.headsetConnectionObserver.headsetConnected().not()) {

            if (Utils.therapySessionStatusObserver.therapyInProgress) {
                showHeadsetDialog(R.string.connect_headphone_text)
            } else {
                showHeadsetDialog(R.string.connect_headphone_text)
            }
        } else {
            dismissDialog()
        }
    }

    private fun showHeadsetDialog(msgRes: Int) {
        if (isActivityVisible().not()) return

        val message = resources.getString(msgRes)
        // A dialog already showing is kept, so a reconnect dismisses the one on screen.
        if (connectHeadsetDialog?.isShowing != true) connectHeadsetDialog = ConnectHeadsetDialog.newInstance(this, message).apply {
            setCancelable(false)
        }
        connectHeadsetDialog?.let {
            if (it.isShowing.not()) it.show()
        }
    }

    /**
     * True unless the activity is finishing or destroyed; it does not check whether the window is
     * actually on screen.
     */
    private fun isActivityVisible(): Boolean {
        return !(this.isFinishing || this.isDestroyed)
    }

    private fun dismissDialog() {
        if (isActivityVisible().not()) return

        connectHeadsetDialog?.dismiss()
    }

    private fun shouldShowHeadsetDialog(): Boolean {
        // Type check against the concrete subclass, so only OnBoardingAssessmentActivity gets the
        // dialog outside therapy.
        return (this is OnBoardingAssessmentActivity) ||
                Utils.therapySessionStatusObserver.therapyInProgress
    }

    override fun onResume() {
        super.onResume()
        // Volume is checked before the observers are registered, so the alert can appear on every
        // return to the foreground.
        if (isShowVolumeAlert()) {
            showVolumeAlertDialogAndPlayVoiceNotification()
        }

        IS_FOREGROUND = true
        Utils.headsetConnectionObserver.addObserver(headsetConnectionObserver)
        Utils.therapySessionObserver.addObserver(therapySessionObserver)
        Utils.sessionTimedOutObserver.addObserver(sessionTimeoutObserver)

        // Syncs the headset dialog with the current state, since connection changes made while
        // paused were not observed.
        showOrDismissHeadsetDialog()
    }

    override fun onPause() {
        super.onPause()
        IS_FOREGROUND = false
        Utils.headsetConnectionObserver.deleteObserver(headsetConnectionObserver)
        Utils.therapySessionObserver.deleteObserver(therapySessionObserver)
        Utils.sessionTimedOutObserver.deleteObserver(sessionTimeoutObserver)
    }

    fun replaceFragment(addToBackStack: Boolean, fragment: Fragment, animate: Boolean) {
        val transaction =
            supportFragmentManager.beginTransaction()
        if (animate) {
            // The four animations are enter, exit, pop-enter and pop-exit, so Back slides the
            // other way.
            transaction.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
        }
        transaction.replace(R.id.container, fragment)
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        // Plain commit throws IllegalStateException if called after the activity state is saved,
        // so callers must use this while the activity is active.
        transaction.commit()
    }

    fun addFragment(addToBackStack: Boolean, fragment: Fragment) {
        val transaction =
            supportFragmentManager.beginTransaction()
        // Adds on top of whatever is in the container without removing it and without animation.
        transaction.add(R.id.container, fragment)
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }




    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        val action: Int? = event?.action
        val keyCode: Int? = event?.keyCode
        // Volume is read before super.dispatchKeyEvent applies the key, so the check sees the
        // level before this press changes it.
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        Log.d("Volume: ", "Current: $currentVolume")
        val upperRangePercent = VolumeUtils.upperRange
        val maxVolume = VolumeUtils.getVolumeFromPercentage(upperRangePercent, audioManager)
        // The allowed band is ten percentage points wide below the upper limit; for example, an
        // upperRange of 70 gives a lower percentage of 60.
        val lowerRangePercent = VolumeUtils.upperRange.minus(10)
        val minVolume = VolumeUtils.getVolumeFromPercentage(lowerRangePercent, audioManager)

        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (action == KeyEvent.ACTION_DOWN) {
                    // During an assessment any volume key press raises the alert, whatever the
                    // level.
                    if (VolumeUtils.isAssessmentInProgress) {
                        showVolumeAlertDialogAndPlayVoiceNotification()
                    } else {
                        // Outside an assessment, pressing up when already at or above the upper
                        // volume warns; the key is still passed on, so the volume may rise
                        // further.
                        if (currentVolume >= maxVolume){
                            showVolumeAlertDialogAndPlayVoiceNotification()
                        }
                    }
                }
                return super.dispatchKeyEvent(event)
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (VolumeUtils.isAssessmentInProgress) {
                        showVolumeAlertDialogAndPlayVoiceNotification()
                    } else {
                        // Pressing down when already at or below the lower volume warns, and the
                        // key is still passed on.
                        if (currentVolume <= minVolume ) {
                            showVolumeAlertDialogAndPlayVoiceNotification()
                        }
                    }
                }
                return super.dispatchKeyEvent(event)
            }
            else -> return super.dispatchKeyEvent(event)
        }
    }

    private fun isShowVolumeAlert(): Boolean {
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val upperRangePercent = VolumeUtils.upperRange
        val maxVolume = VolumeUtils.getVolumeFromPercentage(upperRangePercent, audioManager)
        val lowerRangePercent = VolumeUtils.upperRange.minus(10)
        val minVolume = VolumeUtils.getVolumeFromPercentage(lowerRangePercent, audioManager)
        val assessmentPercent = VolumeUtils.assessmentVolume
        val assessmentVolume = VolumeUtils.getVolumeFromPercentage(assessmentPercent, audioManager)


        if (VolumeUtils.isAssessmentInProgress) {
            // During an assessment only the exact assessment volume passes; any other level raises
            // the alert.
            return currentVolume !=assessmentVolume
        } else {
            // Strict comparisons here, so a volume equal to either bound passes on resume, while
            // the key handler warns at the bounds.
            if (currentVolume > maxVolume || currentVolume < minVolume) {
                return true
            }
        }
        return false
    }

    /**
     * Listener callback from VolumeAlertDialog: during an assessment it sets the assessment
     * volume; otherwise it clamps to the nearer bound and leaves an in-range volume unchanged.
     * FLAG_PLAY_SOUND plays the system feedback sound on change.
     */
    override fun autoSetClicked() {
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val upperRangePercent = VolumeUtils.upperRange
        val maxVolume = VolumeUtils.getVolumeFromPercentage(upperRangePercent, audioManager)
        val lowerRangePercent = VolumeUtils.upperRange.minus(10)
        val minVolume = VolumeUtils.getVolumeFromPercentage(lowerRangePercent, audioManager)
        val assessmentPercent = VolumeUtils.assessmentVolume
        val assessmentVolume = VolumeUtils.getVolumeFromPercentage(assessmentPercent, audioManager)

        if (VolumeUtils.isAssessmentInProgress) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, assessmentVolume, AudioManager.FLAG_PLAY_SOUND)
        } else {
            if (currentVolume <= minVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, minVolume, AudioManager.FLAG_PLAY_SOUND)
            } else if (currentVolume >= maxVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_PLAY_SOUND)
            }
        }
    }

    private fun showVolumeAlertDialogAndPlayVoiceNotification() {
        val firebaseAuth = FirebaseAuth.getInstance()
        // No alert is shown without a signed-in user, since the voice preference is read from that
        // user's record.
        if (isActivityVisible().not() || firebaseAuth.currentUser == null) return

        val message = if (VolumeUtils.isAssessmentInProgress) {
            resources.getString(R.string.volume_alert_assessment)
        } else {
            resources.getString(R.string.volume_out_of_range)
        }

        // An alert already showing is kept, so no second one stacks on it and the prompt is not repeated.
        if (volumeAlertDialog?.isShowing != true) volumeAlertDialog = VolumeAlertDialog.newInstance(this, message)

        volumeAlertDialog?.let {
            if (it.isShowing.not()) {
                it.show()
                // The spoken warning plays only when a new alert is shown during therapy, not on
                // every key press.
                if (Utils.therapySessionStatusObserver.therapyInProgress) {
                    playVoiceIfEnabled(resources.getString(R.string.therapy_out_of_range))
                }
            }
        }
    }

    private fun createDialogAlert(): AlertDialog {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.progress_bar)
        val alertDialog = builder.create()
        // Must be requested before the dialog is shown, since window features cannot be changed
        // after the content is set.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (alertDialog.window != null) {
            // Transparent window background, so only the progress_bar layout is visible.
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        }
        return alertDialog
    }

    private fun playVoiceIfEnabled(msg: String) {
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            val db = FirebaseFirestore.getInstance()
            // Reads the users/{uid} Firestore document asynchronously, so speech may start after
            // the alert is already on screen.
            val documentReference =
                db.collection("users").document(user.uid)
            documentReference.get()
                .addOnSuccessListener { documentSnapshot ->
                    try {
                        // This local user shadows the FirebaseUser above; a mapping error is only
                        // logged, and a failed fetch is ignored, so no speech plays in either
                        // case.
                        val user = documentSnapshot.toObject(User::class.java)
                        if (user != null && user.voice_notifications_enabled == true) {
                            playVoiceReaction(msg)
                        }
                    } catch (e: Exception) {
                        Log.d("Fetch User Exception", e.toString())
                    }
                }
                .addOnFailureListener { }
        }
    }

    private fun playVoiceReaction(message: String) {
        val textToSpeech =
            Utils.textToSpeech

        // QUEUE_FLUSH drops any speech already queued or playing, so the newest warning replaces
        // older ones.
        textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null, null)
    }

    fun showProgress() = progressBar?.show()

    fun hideProgress() = progressBar?.dismiss()
}
