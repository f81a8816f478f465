/*
 * Sets the device music volume for the pre-test step. setVolumePercentage scales a 0–100
 * percentage to the maximum of the music stream, so 50 with a maximum of 15 gives 7.5, which
 * rounds to 8. It also stores the percentage so that HearingAssessmentViewModel can reapply it
 * later. resetVolume restores the level saved under "volume_upper_range".
 */
package com.evvivik.hearingassessment.viewmodel

import android.content.Context
import android.media.AudioManager
import androidx.lifecycle.ViewModel
import com.evvivik.shared.utility.EvviVikPref
import kotlin.math.roundToInt

class PreTestViewModel : ViewModel() {

    fun setVolumePercentage(percentage: Int, context: Context) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val streamVolume =
            (percentage.toFloat() / 100 * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
                .roundToInt()
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            streamVolume,
            AudioManager.FLAG_SHOW_UI
        )
        // Saved after the volume change under "assessment_volume", which
        // HearingAssessmentViewModel.setVolumePercentage reads.
        setAssessmentVolume(percentage)
    }

    fun resetVolume(context: Context) {
        val assessmentPercentage =
            EvviVikPref.getInt("volume_upper_range").toFloat() / 100
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val streamVolume =
            (assessmentPercentage * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
                .roundToInt()
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            streamVolume,
            AudioManager.FLAG_PLAY_SOUND
        )
    }

    private fun setAssessmentVolume(volume: Int) {
        EvviVikPref.put("assessment_volume", volume)
    }

    /**
     * Writes the same "assessment_in_progress" key as HearingAssessmentViewModel.
     */
    fun setAssessmentInProgress(inProgress: Boolean) {
        EvviVikPref.put("assessment_in_progress", inProgress)
    }

}
