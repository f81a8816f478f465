/*
 * Provides a full-screen base dialog fragment that inflates a binding supplied by the subclass,
 * keeps a non-cancelable progress dialog, opens web pages through VIEW intents and watches volume
 * key presses. onCreate must run first, because it builds the progress dialog and fetches the
 * AudioManager that both the key listener and autoSetClicked read. Volume key presses are checked
 * against bounds taken from VolumeUtils. When a press is out of range, or an assessment is
 * running, one VolumeAlertDialog is raised, and autoSetClicked moves the music stream volume back
 * into range. The binding exists only between onCreateView and onDestroyView.
 */
package com.evvivik.shared.views

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.evvivik.R
import com.evvivik.shared.utility.VolumeUtils
import com.google.firebase.auth.FirebaseAuth

abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment(),
    VolumeAlertDialog.AutoSetListener {
    /**
     * Backing field for binding, set in onCreateView and cleared in onDestroyView so the fragment
     * does not hold a destroyed view hierarchy.
     */
    private var _binding: VB? = null
    /**
     * Built once in onCreate and then reused by showProgress and hideProgress.
     */
    private var progressBar: AlertDialog? = null
    /**
     * Kept between key presses so that an alert still on screen is reused instead of stacked.
     */
    private var volumeAlertDialog: VolumeAlertDialog? = null
    private lateinit var audioManager: AudioManager

    /**
     * Throws IllegalArgumentException when read before onCreateView or after onDestroyView, while
     * _binding is null.
     */
    protected val binding: VB
        get() = requireNotNull(_binding)

    /**
     * Subclasses return a function shaped like a generated binding's inflate(inflater, parent,
     * attachToParent); it is called with false, so the inflater does not attach the root itself.
     */
    protected abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called here because the style must be set before the dialog is created, which happens
        // after onCreate.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogTheme)
        progressBar = createDialogAlert()
        audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        logViewEvent()
    }

    open fun logViewEvent() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = getBindingInflater().invoke(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // By this point the dialog and its window exist, so the animation style and key listener
        // can be attached; the safe calls skip both when the fragment has no dialog.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dispatchKeyEvent()
    }

    // Warns the user when the volume keys push the level outside the allowed range
    private fun dispatchKeyEvent() {
        dialog?.setOnKeyListener { _, _, event ->
            val action = event?.action
            // Reads the music stream level at the moment the key event reaches the listener.
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            Log.d("Volume: ", "Current: $currentVolume")
            val upperVolume = VolumeUtils.getVolumeFromPercentage(
                VolumeUtils.upperRange, audioManager
            )
            // The value passed is upperRange minus 10, so an upperRange of 70, for example, gives
            // the stream level for 60.
            val lowerVolume = VolumeUtils.getVolumeFromPercentage(
                VolumeUtils.upperRange - 10, audioManager
            )
            // During an assessment every volume key press alerts; otherwise up alerts only at or
            // above upperVolume and down only at or below lowerVolume. ACTION_UP events are
            // ignored.
            when (event?.keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    if (action == KeyEvent.ACTION_DOWN) {
                        if (VolumeUtils.isAssessmentInProgress) {
                            showVolumeAlertDialog()
                        } else {
                            if (currentVolume >= upperVolume)
                                showVolumeAlertDialog()
                        }
                    }
                }

                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    if (action == KeyEvent.ACTION_DOWN) {
                        if (VolumeUtils.isAssessmentInProgress) {
                            showVolumeAlertDialog()
                        } else {
                            if (currentVolume <= lowerVolume)
                                showVolumeAlertDialog()
                        }
                    }

                }
            }
            // Returning false leaves the event unconsumed, so normal handling of the key still
            // goes ahead after the alert is raised.
            return@setOnKeyListener false
        }
    }

    private fun showVolumeAlertDialog() {
        val firebaseAuth = FirebaseAuth.getInstance()
        // No alert is shown while no Firebase user is signed in.
        if (firebaseAuth.currentUser == null)
            return
        val volumeAlertMessage: String = if (VolumeUtils.isAssessmentInProgress) {
            resources.getString(R.string.volume_alert_assessment)
        } else {
            resources.getString(R.string.volume_out_of_range)
        }
        // An alert already showing is kept, so no second one stacks on it.
        if (volumeAlertDialog?.isShowing != true) volumeAlertDialog =
            VolumeAlertDialog.newInstance(
                requireContext(),
                volumeAlertMessage
            )
        // The non-null assertions hold because the statement above assigned a new dialog whenever
        // none was showing.
        if (!volumeAlertDialog!!.isShowing)
            volumeAlertDialog!!.show()
    }

    fun showProgress() = progressBar?.show()

    fun hideProgress() = progressBar?.dismiss()

    /**
     * setCancelable(false) stops back presses and outside taps from dismissing it, so only
     * hideProgress closes it; no title and a transparent background leave only the progress_bar
     * layout visible.
     */
    private fun createDialogAlert(): AlertDialog {
        val builder = AlertDialog.Builder(requireContext())
        builder.setCancelable(false)
        builder.setView(R.layout.progress_bar)

        val alertDialog: AlertDialog = builder.create()
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return alertDialog
    }

    /**
     * Each of these open methods hands a fixed page to whichever app handles ACTION_VIEW for that
     * URI.
     */
    fun openTermsAndConditions() {
        val defaultBrowser = Intent(Intent.ACTION_VIEW)
        defaultBrowser.data = Uri.parse("https://www.vendor.example/terms-of-use-terms")
        startActivity(defaultBrowser)
    }

    fun openPrivacyPolicy() {
        val defaultBrowser = Intent(Intent.ACTION_VIEW)
        defaultBrowser.data = Uri.parse("https://www.vendor.example/privacy-policy")
        startActivity(defaultBrowser)
    }

    fun openFAQ() {
        val defaultBrowser = Intent(Intent.ACTION_VIEW)
        defaultBrowser.data = Uri.parse("https://www.vendor.example/faq?tscappfaq=true")
        startActivity(defaultBrowser)
    }

    /**
     * Same as the fixed-page methods, but for any URI string the caller passes.
     */
    fun openLink(link: String) {
        val defaultBrowser = Intent(Intent.ACTION_VIEW)
        defaultBrowser.data = Uri.parse(link)
        startActivity(defaultBrowser)
    }

    /**
     * Outside an assessment, a level at or below lowerVolume is set to lowerVolume and one at or
     * above upperVolume is set to upperVolume; a level between the two is left unchanged. During
     * an assessment the level is always set to the assessment volume. FLAG_PLAY_SOUND plays a
     * sound on each change.
     */
    override fun autoSetClicked() {
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val upperVolume = VolumeUtils.getVolumeFromPercentage(
            VolumeUtils.upperRange,
            audioManager
        )
        val lowerVolume = VolumeUtils.getVolumeFromPercentage(
            VolumeUtils.upperRange - 10,
            audioManager
        )
        val assessmentVolume = VolumeUtils.getVolumeFromPercentage(
            VolumeUtils.assessmentVolume,
            audioManager
        )
        if (VolumeUtils.isAssessmentInProgress) {
            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                assessmentVolume, AudioManager.FLAG_PLAY_SOUND
            )
        } else {
            if (currentVolume <= lowerVolume)
                audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    lowerVolume, AudioManager.FLAG_PLAY_SOUND
                )
            else if (currentVolume >= upperVolume)
                audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    upperVolume, AudioManager.FLAG_PLAY_SOUND
                )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reading binding throws until the next onCreateView.
        _binding = null
    }
}
