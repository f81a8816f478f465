/*
 * Runs a two-ear hearing assessment as a paged slider flow. setViewPages must run before any
 * method that touches pages, since pages is lateinit. It builds the list of slider types, and
 * currentPage indexes into that list to give sliderType. sliderMode ("left" or "right") and
 * sliderType together key the dBR value that is read from and saved to the repository. Program and
 * visibility state lives in ProgramConstants, HearingAssessmentHelper and EvviVikPref, and is
 * shared with other screens. The volume methods scale a stored percentage to the maximum of the
 * music stream.
 */
package com.evvivik.hearingassessment.viewmodel

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evvivik.R
import com.evvivik.hearingassessment.model.HearingAssessmentConstants
import com.evvivik.hearingassessment.model.HearingAssessmentHelper
import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.hearingassessment.model.SliderPageHelper
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.progress.models.AssessmentModel
import com.evvivik.shared.utility.EvviVikPref
import kotlin.math.roundToInt

class HearingAssessmentViewModel(private val hearingAssessmentRepo: HearingAssessmentRepo) :
    ViewModel() {

    private var frequencyFlow = false

    private var resetFrequency = true

    /**
     * Chooses the ear text, the thumb colour, the sound file and half of the repository key; only
     * "left" and "right" are assigned.
     */
    private var sliderMode = "left"

    /**
     * Starts at 1 until setViewPages copies pages[currentPage] into it.
     */
    private var sliderType = 1

    /**
     * Advanced by the caller; a value equal to pages.size means the test is finished.
     */
    var currentPage: Int = 0

    /**
     * Loaded for left/1 at construction and reloaded whenever the page or ear changes;
     * saveSliderDBRValue writes it back under the current mode and type.
     */
    var dbrValue = hearingAssessmentRepo.getDbrValue(sliderMode, sliderType)

    private lateinit var pages: List<Int>

    /**
     * Defaults to 60 but is overwritten by parseArguments whenever a bundle is supplied.
     */
    private var volumeUpperRange = 60

    private var assessmentModel: AssessmentModel? = null

    var isPartialAssessment = false

    var retakeAssessmentFlow: Boolean = false

    var latestHearingScoreLiveData = MutableLiveData<Boolean>()

    /**
     * Bundle.getInt and getBoolean return 0 and false for missing keys, so a bundle without
     * "volume_upper_range" sets the range to 0 and clears resetFrequency. A null bundle keeps the
     * defaults of 60 and true.
     */
    fun parseArguments(arguments: Bundle?) {
        arguments?.also {
            retakeAssessmentFlow = it.getBoolean("retake_assessment_flow")
            volumeUpperRange = it.getInt("volume_upper_range")
            frequencyFlow = it.getBoolean("frequency_flow")
            resetFrequency = it.getBoolean("resetTargetedFrequency")
            isPartialAssessment = it.getBoolean("partial_assessment", false)
        }
        // Flag a first assessment when none has been taken yet
        hearingAssessmentRepo.fetchAssessmentTaken {
            if (!it) {
                // Posts only true, so observers see nothing when an assessment already exists;
                // postValue allows the callback to arrive off the main thread.
                isFirstAssessment.postValue(true)
            }
        }
    }

    private val isFirstAssessment: MutableLiveData<Boolean> =
        MutableLiveData()

    fun isFirstAssessmentLiveData(): LiveData<Boolean> = isFirstAssessment

    /**
     * Uses setValue, which LiveData requires on the main thread; emits true only when a model
     * arrived, and the model feeds getTotalHearingScore.
     */
    private val hearingScoreCallback: (AssessmentModel?) -> Unit = {
        assessmentModel = it
        latestHearingScoreLiveData.value = it != null
    }

    private fun isCurrentProgramBasic() =
        EvviVikPref.getProgramType("userCurrentProgram") == ProgramConstants.ProgramType.BASIC

    private fun isCurrentProgramNull() =
        EvviVikPref.getProgramType("userCurrentProgram") == null

    fun updateAssessmentScoreVisibilityFlag() {
        // With a tentative program, the flag is true for standard types or BASIC, or when the
        // helper reports a basic or missing current program. Without one, it is true unless the
        // assessment is partial.
        HearingAssessmentHelper.setAssessmentScoreVisibilityFlag(
            if (ProgramConstants.tentativeProgramType != null) {
                ProgramConstants.tentativeProgramType?.isStandardProgram() == true
                        || ProgramConstants.tentativeProgramType == ProgramConstants.ProgramType.BASIC
                        || HearingAssessmentHelper.isCurrentProgramBasic()
                        || HearingAssessmentHelper.isCurrentProgramNull()
            } else {
                !isPartialAssessment
            })
    }

    fun setViewPages() {
        val sliderPageHelper = SliderPageHelper(hearingAssessmentRepo)
        // A tentative program fixes the partial flag per type: false for BASIC, PRO and STANDARD,
        // and true for the frequency programs. isPartialAssessment is ignored in this branch.
        if (ProgramConstants.tentativeProgramType != null) {
            pages = when (ProgramConstants.tentativeProgramType) {
                ProgramConstants.ProgramType.BASIC -> sliderPageHelper.getPagesForFreeUser(false)
                ProgramConstants.ProgramType.LOW -> sliderPageHelper.getPagesForLowFreqProgram(true)
                ProgramConstants.ProgramType.HIGH -> sliderPageHelper.getPagesForHighFreqProgram(
                    true
                )
                ProgramConstants.ProgramType.PRO, ProgramConstants.ProgramType.STANDARD -> sliderPageHelper.getPagesForProUser(
                    false
                )
                ProgramConstants.ProgramType.LOW_MID -> sliderPageHelper.getPagesForLowMidFreqProgram(
                    true
                )
                ProgramConstants.ProgramType.MID_HIGH -> sliderPageHelper.getPagesForMidHighFreqProgram(
                    true
                )
                ProgramConstants.ProgramType.FREQ_TARGETING -> sliderPageHelper.getPagesForFrequencyTargeting(
                    true
                )
                else -> sliderPageHelper.getPagesForFreeUser(false)
            }
        } else {
            // With no tentative program, the stored current program chooses the pages and
            // isPartialAssessment is passed through; an unknown or null type falls back to the
            // free-user pages.
            when (EvviVikPref.getProgramType(
                "userCurrentProgram"
            )
            ) {
                ProgramConstants.ProgramType.BASIC -> {
                    pages = sliderPageHelper.getPagesForFreeUser(isPartialAssessment)
                }
                ProgramConstants.ProgramType.LOW -> {
                    pages = sliderPageHelper.getPagesForLowFreqProgram(isPartialAssessment)
                }
                ProgramConstants.ProgramType.LOW_MID -> {
                    pages = sliderPageHelper.getPagesForLowMidFreqProgram(isPartialAssessment)
                }
                ProgramConstants.ProgramType.HIGH -> {
                    pages = sliderPageHelper.getPagesForHighFreqProgram(isPartialAssessment)
                }
                ProgramConstants.ProgramType.MID_HIGH -> {
                    pages = sliderPageHelper.getPagesForMidHighFreqProgram(isPartialAssessment)
                }
                ProgramConstants.ProgramType.PRO, ProgramConstants.ProgramType.STANDARD -> {
                    pages = sliderPageHelper.getPagesForProUser(isPartialAssessment)
                }
                ProgramConstants.ProgramType.FREQ_TARGETING -> {
                    pages = sliderPageHelper.getPagesForFrequencyTargeting(isPartialAssessment)
                }
                else -> {
                    pages = sliderPageHelper.getPagesForFreeUser(isPartialAssessment)
                }
            }
        }
        // Throws if currentPage is outside the new list, for example when the helper returns an
        // empty list.
        sliderType = pages[currentPage]
        dbrValue = hearingAssessmentRepo.getDbrValue(sliderMode, sliderType)
    }

    /**
     * Call after changing currentPage and before updateNextSliderValue, so the value is read for
     * the new type.
     */
    fun setCurrentSliderType() {
        sliderType = pages[currentPage]
    }

    fun getPageCount() = pages.size

    fun getSoundFileForSliderType() =
        HearingAssessmentHelper.soundFileForSideType(sliderType, sliderMode)

    fun getEarType() =
        if (sliderMode == "left") R.string.left_ear else R.string.right_ear

    fun rightSliderMode() = sliderMode == "right"

    fun getFrequencyValue() = HearingAssessmentHelper.frequencyName(sliderType)

    fun getThumbColor(): ThumbColor =
        if (sliderMode == "left") ThumbColor.Blue else ThumbColor.Red

    /**
     * Integer halving: with 8 pages the left ear completes at page 4 and backToLeftEarAssessment
     * is true at page 3. With 7 pages these are pages 3 and 2.
     */
    fun leftEarAssessmentCompleted() = currentPage == (pages.size / 2)

    fun assessmentFinished() = currentPage == pages.size

    fun setAssessmentForRightEar() {
        sliderMode = "right"
    }

    fun backToLeftEarAssessment() = currentPage == (getPageCount() / 2 - 1)

    fun setLastAssessmentValueForLeftEar() {
        sliderMode = "left"
    }

    fun getAssessmentScoreVisibilityFlag() =
        HearingAssessmentHelper.getAssessmentScoreVisibilityFlag()

    /**
     * True only past the end, one page later than assessmentFinished.
     */
    fun exceedsPaginationLimit() = currentPage > pages.size

    fun shouldShowBackButton() = currentPage > 0

    fun saveSliderDBRValue() {
        hearingAssessmentRepo.saveDbrValue(sliderMode, sliderType, dbrValue)
    }

    fun updateNextSliderValue() {
        dbrValue = hearingAssessmentRepo.getDbrValue(sliderMode, sliderType)
    }

    fun saveAssessment() {
        hearingAssessmentRepo.saveAssessmentValues(volumeUpperRange, resetFrequency)
    }

    fun resetTentativeProgram() {
        ProgramConstants.tentativeProgramType = null
    }

    fun resetFrequencyTargetingFlow() {
        HearingAssessmentConstants.freqTargetingAssessmentFlow = false
    }

    fun resetAssessmentScoreVisibilityFlag() {
        HearingAssessmentHelper.setAssessmentScoreVisibilityFlag(false)
    }

    fun setSelectedProgram() {
        // Does nothing when no tentative program is set; otherwise it persists the program and
        // makes it the selected one.
        ProgramConstants.tentativeProgramType?.apply {
            EvviVikPref.put("userCurrentProgram", this)
            ProgramConstants.selectedProgram = this
        }
    }

    fun setAssessmentInProgress(inProgress: Boolean) {
        EvviVikPref.put("assessment_in_progress", inProgress)
    }

    /**
     * Reads "volume_upper_range" from preferences rather than the volumeUpperRange field. For
     * example, 60 with a stream maximum of 15 gives 9.
     */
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

    /**
     * Reapplies the percentage that PreTestViewModel stored under "assessment_volume" and shows
     * the system volume UI instead of playing a sound.
     */
    fun setVolumePercentage(context: Context) {
        val assessmentPercentage =
            EvviVikPref.getInt("assessment_volume").toFloat() / 100
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val streamVolume =
            (assessmentPercentage * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
                .roundToInt()
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            streamVolume,
            AudioManager.FLAG_SHOW_UI
        )
    }

    fun getTotalHearingScore(): String {
        // Formats with the default locale, so the decimal separator can be a comma; a missing
        // model gives 0.0 formatted the same way.
        return String.format("%.1f", assessmentModel?.total_hearing_score ?: 0.0f)
    }

    fun getHearingScoreData() {
        hearingAssessmentRepo.getHearingScore(hearingScoreCallback)
    }

    enum class ThumbColor {
        White, Blue, Red
    }
}
