/*
 * Reads stored volume settings from EvviVikPref, both defaulting to 60, and converts percentages
 * into music-stream volume steps.
 */
package com.evvivik.shared.utility

import android.media.AudioManager

import kotlin.math.roundToInt

object VolumeUtils {
    val upperRange
        get() = EvviVikPref.getInt("volume_upper_range", 60)
    val assessmentVolume
        get() = EvviVikPref.getInt("assessment_volume", 60)
    val isAssessmentInProgress
        get() = EvviVikPref.getBoolean("assessment_in_progress", false)

    fun getVolumeFromPercentage(percent: Int, audioManager: AudioManager): Int {
        // Example: 60% of a 15-step maximum gives 9.
        return (percent.toFloat() / 100 * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)).roundToInt()
    }
}
