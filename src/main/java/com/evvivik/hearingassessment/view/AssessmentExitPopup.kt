/*
 * Shows a non-cancellable confirmation dialog over the hearing assessment screen that either
 * abandons the assessment or returns to it. Choosing yes logs a "NotFinished" analytics event,
 * clears the in-progress and frequency-targeting preference flags and the shared targeting and
 * program-type state, restores the music stream volume, then replaces the host activity with
 * HomeActivity. Choosing no only dismisses the dialog.
 */
package com.evvivik.hearingassessment.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Bundle
import android.view.Window
import com.evvivik.R
import com.evvivik.databinding.PopupAssessmentExitBinding
import com.evvivik.hearingassessment.model.HearingAssessmentConstants
import com.evvivik.home.views.HomeActivity
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.shared.analytics.GoogleAnalytics
import com.evvivik.shared.utility.EvviVikPref
import kotlin.math.roundToInt

/**
 * The dialog's context comes from requireContext(), so the fragment must be attached when the
 * popup is constructed, or construction throws.
 */
class AssessmentExitPopup(private val assessmentFragment: HearingAssessmentFragment) :
    Dialog(assessmentFragment.requireContext()) {
    private lateinit var binding: PopupAssessmentExitBinding

    companion object {
        fun newInstance(hearingAssessmentFragment: HearingAssessmentFragment): AssessmentExitPopup {
            return AssessmentExitPopup(hearingAssessmentFragment)
        }
    }

    /**
     * The binding must be inflated and set as content before setText and bindListener touch its
     * views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = PopupAssessmentExitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back presses and outside taps cannot close it, so only the two buttons end the dialog.
        setCancelable(false)
        setText()
        bindListener()
    }

    /**
     * The alternate text appears only while a tentative program type is set; otherwise the
     * layout's own text stays.
     */
    private fun setText() {
        if (ProgramConstants.tentativeProgramType != null) {
            assessmentFragment.context?.let {
                binding.tvWelcomeText.text = it.resources.getString(R.string.are_you_sure)
            }
        }
    }

    private fun bindListener() {
        binding.btnYes.setOnClickListener {
            assessmentFragment.context?.let {
                GoogleAnalytics.logAssessmentEvent(
                    it,
                    "NotFinished"
                )
            }

            EvviVikPref.put("assessment_in_progress",false);


            //If sub programming flow , reset the flag and program type value to null
            EvviVikPref.put("frequency_targeted", false)
            HearingAssessmentConstants.freqTargetingAssessmentFlow = false
            // Clearing this also means a later popup shows the default text.
            ProgramConstants.tentativeProgramType = null

            // The volume is restored before the activity finishes; HomeActivity is started with
            // the dialog's context.
            assessmentFragment.activity?.let {
                resetVolume(it)
                it.finish()
                it.startActivity(Intent(context, HomeActivity::class.java))
            }
            dismiss()
        }
        binding.btnNo.setOnClickListener {
            dismiss()
        }
    }

    private fun resetVolume(context: Context) {
        // The preference holds a percentage, so a stored 60 with a stream maximum of 15 gives 15 ×
        // 0.6 = 9.
        val volPer = (EvviVikPref.getInt("volume_upper_range")).toFloat() / 100
        val audioManager: AudioManager =
            (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        val volume =
            (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volPer).roundToInt()
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            volume,
            AudioManager.FLAG_PLAY_SOUND
        )
    }
}
