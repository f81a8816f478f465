/*
 * Turns a slider position and an ear side into either a frequency label or a raw audio resource ID
 * for a hearing tone, choosing the lookup table by program type. The assessment lookups check
 * ProgramConstants.tentativeProgramType first and fall back to ProgramConstants.selectedProgram,
 * while the therapy lookups consult only selectedProgram. The narrow-band tables (LOW, HIGH,
 * LOW_MID, MID_HIGH) also read the saved "userCurrentProgram" value from EvviVikPref, and widen to
 * the full eight-position table when that saved value is basic or unset. Basic tables cover
 * positions 1 to 5 and full tables cover 1 to 8, and any unmatched position yields an empty string
 * or 0. Two in-memory flags sit alongside these lookups.
 */
package com.evvivik.hearingassessment.model

import com.evvivik.R
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.programs.models.ProgramConstants.ProgramType
import com.evvivik.shared.utility.EvviVikPref

/**
 * Process-wide singleton. Both flags below live only in memory and nothing here stores them in
 * EvviVikPref, so they are false again whenever the process starts fresh.
 */
object HearingAssessmentHelper {

    /**
     * Flag that will be used to check whether the user has played the assessment or not.
     * This flag only updates when a new assessment is taken by the user.
     *
     */
    private var hearingAssessmentTaken: Boolean =
        false     // Flag to check whether hearing assessment is taken

    fun getHearingAssessmentTaken() = hearingAssessmentTaken

    /**
     * Plain assignment with no persistence, so the value lasts only as long as this object does.
     */
    fun setHearingAssessmentTaken(hearingAssessmentTaken: Boolean) {
        this.hearingAssessmentTaken = hearingAssessmentTaken
    }

    /**
     * Flag that will be used to check whether to display the score to the user
     */
    private var assessmentScoreVisibilityFlag: Boolean = false  // Flag that will be used to check whether to display the score to the user

    fun getAssessmentScoreVisibilityFlag() = assessmentScoreVisibilityFlag

    /**
     * Same in-memory behaviour as the assessment-taken setter: nothing is written to preferences.
     */
    fun setAssessmentScoreVisibilityFlag(assessmentScoreVisibilityFlag: Boolean) {
        this.assessmentScoreVisibilityFlag = assessmentScoreVisibilityFlag
    }

    /**
     * Reads the saved program under the "userCurrentProgram" key on every call, so it reflects the
     * latest stored value rather than ProgramConstants. It is true only for BASIC.
     */
    fun isCurrentProgramBasic(): Boolean {
        return if (EvviVikPref.getProgramType("userCurrentProgram") == ProgramType.BASIC) {
            true
        } else false
    }

    /**
     * True when the saved lookup under the same key returns null, and false for any stored type.
     * Combined with isCurrentProgramBasic, it forms the "basic or unset" test that each
     * narrow-band helper below repeats.
     */
    fun isCurrentProgramNull(): Boolean {
        return if (EvviVikPref.getProgramType("userCurrentProgram") == null) {
            true
        } else false
    }

    /**
     * Updating the number of steps that will be taken in the pagination container
     *  If the current program is basic or not set : 16
     *  Otherwise : 4
     */
    private fun pageCountForMissingValues(): Int {
        // Uses the same "basic or unset" test as the narrow-band lookups. For example, a saved PRO
        // program gives 4, while a saved BASIC program or no saved program gives 16.
        return if (isCurrentProgramBasic() || isCurrentProgramNull()) {
            16
        } else 4
    }

    /**
     * Builds the label for a slider position. Because the basic and full tables space their
     * positions differently, the same index can name different frequencies. For example, slider 2
     * gives "2000 Hz" under BASIC but "1500 Hz" under PRO, so callers must use the same program
     * state here as in soundFileForSideType for label and tone to match.
     */
    fun frequencyName(sliderType: Int): String {
        // A non-null tentative type always wins over selectedProgram, even when selectedProgram is
        // also set.
        return if (ProgramConstants.tentativeProgramType != null) {
            when (ProgramConstants.tentativeProgramType) {
                ProgramType.BASIC -> {
                    getFrequencyNameForBasicProgram(sliderType)
                }
                // PRO, STANDARD and FREQ_TARGETING all share the eight-position table for labels.
                ProgramType.PRO -> {
                    getFrequencyNameForProProgram(sliderType)
                }
                ProgramType.STANDARD -> {
                    getFrequencyNameForProProgram(sliderType)
                }
                ProgramType.FREQ_TARGETING -> {
                    getFrequencyNameForProProgram(sliderType)
                }
                // Narrow-band types go through helpers that may widen to the full table depending
                // on the saved program.
                ProgramType.LOW -> {
                    getFrequencyNameForLowFreqProgram(sliderType)
                }
                ProgramType.HIGH -> {
                    getFrequencyNameForHighFreqProgram(sliderType)
                }
                ProgramType.LOW_MID -> {
                    getFrequencyNameForLowMidFreqProgram(sliderType)
                }
                ProgramType.MID_HIGH -> {
                    getFrequencyNameForMidHighFreqProgram(sliderType)
                }
                else -> {
                    // Any type not listed above gets the five-position basic labels.
                    getFrequencyNameForBasicProgram(sliderType)
                }
            }
        } else {
            // Without a tentative type, only BASIC versus everything else is distinguished. A
            // selected LOW program therefore gets the full eight labels here, not the two-position
            // list.
            if (ProgramConstants.selectedProgram != null) {
                when (ProgramConstants.selectedProgram) {
                    ProgramType.BASIC -> {
                        getFrequencyNameForBasicProgram(sliderType)
                    }
                    else -> {
                        getFrequencyNameForProProgram(sliderType)
                    }
                }
            } else {
                // With neither source set, the basic table is the default.
                getFrequencyNameForBasicProgram(sliderType)
            }
        }
    }

    /**
     * Accepts only positions 1 and 2 when a non-basic program is saved. For example, with a saved
     * PRO program, slider 2 gives "1500 Hz" and slider 3 gives "". With a saved BASIC program or
     * none saved, slider 3 gives "2000 Hz" from the full table.
     */
    private fun getFrequencyNameForLowFreqProgram(sliderType: Int): String {
        return if (isCurrentProgramBasic() || isCurrentProgramNull()) {
            getFrequencyNameForProProgram(sliderType)
        } else when (sliderType) {
            1 -> "1000 Hz"
            2 -> "1500 Hz"
            else -> ""
        }
    }

    /**
     * Accepts only positions 7 and 8 when the saved program is non-basic, keeping the same indices
     * as the full table rather than renumbering from 1.
     */
    private fun getFrequencyNameForHighFreqProgram(sliderType: Int): String {
        return if (isCurrentProgramBasic() || isCurrentProgramNull()) {
            getFrequencyNameForProProgram(sliderType)
        } else when (sliderType) {
            7 -> "8000 Hz"
            8 -> "12000 Hz"
            else -> ""
        }
    }

    /**
     * Accepts only positions 3 and 4 under the same rule, and these keep their full-table indices.
     */
    private fun getFrequencyNameForLowMidFreqProgram(sliderType: Int): String {
        return if (isCurrentProgramBasic() || isCurrentProgramNull()) {
            getFrequencyNameForProProgram(sliderType)
        } else when (sliderType) {
            3 -> "2000 Hz"
            4 -> "3000 Hz"
            else -> ""
        }
    }

    /**
     * Accepts only positions 5 and 6 under the same rule.
     */
    private fun getFrequencyNameForMidHighFreqProgram(sliderType: Int): String {
        return if (isCurrentProgramBasic() || isCurrentProgramNull()) {
            getFrequencyNameForProProgram(sliderType)
        } else when (sliderType) {
            5 -> "4000 Hz"
            6 -> "6000 Hz"
            else -> ""
        }
    }

    /**
     * Returns a raw resource ID for the assessment tone. sliderMode must be exactly "right" or
     * "left" (case-sensitive). Any other string, like any out-of-range position, returns 0, so
     * callers should treat 0 as no sound.
     */
    fun soundFileForSideType(sliderType: Int, sliderMode: String): Int {
        return when (sliderMode) {
            "right" -> {
                handleRightSide(sliderType)
            }
            "left" -> {
                handleLeftSide(sliderType)
            }
            else -> 0
        }
    }

    /**
     * Uses the same side rule as soundFileForSideType, but resolves the program from
     * selectedProgram alone, so a pending tentative type has no effect on therapy tones.
     */
    fun therapySoundFileForSideType(sliderType: Int, sliderMode: String): Int {
        return when (sliderMode) {
            "right" -> {
                handleRightSideForTherapy(sliderType)
            }
            "left" -> {
                handleLeftSideForTherapy(sliderType)
            }
            else -> 0
        }
    }

    /**
     * Follows the same precedence as frequencyName. FREQ_TARGETING goes through its own helper,
     * which for a saved non-basic program resolves to the same eight files as the pro table.
     */
    private fun handleLeftSide(progress: Int): Int {
        return if (ProgramConstants.tentativeProgramType != null) {
            when (ProgramConstants.tentativeProgramType) {
                ProgramType.BASIC -> {
                    handleBasicFreqLeftSide(progress)
                }
                ProgramType.PRO -> {
                    handleProFreqLeftSide(progress)
                }
                ProgramType.STANDARD -> {
                    handleProFreqLeftSide(progress)
                }
                ProgramType.FREQ_TARGETING -> {
                    handleFreqTargetingLeftSide(progress)
                }
                ProgramType.LOW -> {
                    handleLowFreqLeftSide(progress)
                }
                ProgramType.HIGH -> {
                    handleHighFreqLeftSide(progress)
                }
                ProgramType.LOW_MID -> {
                    handleLowMidFreqLeftSide(progress)
                }
                ProgramType.MID_HIGH -> {
                    handleMidHighFreqLeftSide(progress)
                }
                else -> {
                    handleBasicFreqLeftSide(progress)
                }
            }
        } else {
            // As in frequencyName, this fallback maps every non-basic selection to the full table,
            // including the narrow-band types.
            if (ProgramConstants.selectedProgram != null) {
                when (ProgramConstants.selectedProgram) {
                    ProgramType.BASIC -> {
                        handleBasicFreqLeftSide(progress)
                    }
                    else -> {
                        handleProFreqLeftSide(progress)
                    }
                }
            } else {
                handleBasicFreqLeftSide(progress)
            }
        }
    }

    private fun handleLeftSideForTherapy(progress: Int): Int {
        // Unlike the assessment path, a non-null selectedProgram is matched against every type, so
        // narrow-band selections reach their two-position helpers here.
        return if (ProgramConstants.selectedProgram != null) {
            when (ProgramConstants.selectedProgram) {
                ProgramType.BASIC -> {
                    handleBasicFreqLeftSide(progress)
                }
                ProgramType.PRO -> {
                    handleProFreqLeftSide(progress)
                }
                ProgramType.STANDARD -> {
                    handleProFreqLeftSide(progress)
                }
                ProgramType.FREQ_TARGETING -> {
                    handleFreqTargetingLeftSide(progress)
                }
                ProgramType.LOW -> {
                    handleLowFreqLeftSide(progress)
                }
                ProgramType.HIGH -> {
                    handleHighFreqLeftSide(progress)
                }
                ProgramType.LOW_MID -> {
                    handleLowMidFreqLeftSide(progress)
                }
                ProgramType.MID_HIGH -> {
                    handleMidHighFreqLeftSide(progress)
                }
                else -> {
                    handleBasicFreqLeftSide(progress)
                }
            }
        } else {
            // Nothing selected falls back to the basic five files.
            handleBasicFreqLeftSide(progress)
        }
    }

    /**
     * With a saved non-basic program, only positions 1 and 2 produce a file. For example, progress
     * 1 gives cf1000hz_left and progress 5 gives 0. A saved basic program or none saved widens to
     * all eight pro files.
     */
    private fun handleLowFreqLeftSide(progress: Int): Int {
        return if (isCurrentProgramBasic() || isCurrentProgramNull()) {
            handleProFreqLeftSide(progress)
        } else when (progress) {
            1 -> R.raw.cf1000hz_left
            2 -> R.raw.cf1500hz_left
            else -> 0
        }
    }

    /**
     * Positions 7 and 8 only, under the same saved-program rule.
     */
    private fun handleHighFreqLeftSide(progress: Int): Int {
        return if (isCurrentProgramBasic() || isCurrentProgramNull()) {
            handleProFreqLeftSide(progress)
        } else when (progress) {
            7 -> R.raw.cf8000hz_left
            8 -> R.raw.cf12000hz_left
            else -> 0
        }
    }

    /**
     * Positions 3 and 4 only, under the same saved-program rule.
     */
    private fun handleLowMidFreqLeftSide(progress: Int): Int {
        return if (isCurrentProgramBasic() || isCurrentProgramNull()) {
            handleProFreqLeftSide(progress)
        } else when (progress) {
            3 -> R.raw.cf2000hz_left
            4 -> R.raw.cf3000hz_left
            else -> 0
        }
    }

    /**
     * Positions 5 and 6 only, under the same saved-program rule.
     */
    private fun handleMidHighFreqLeftSide(progress: Int): Int {
        return if (isCurrentProgramBasic() || isCurrentProgramNull()) {
            handleProFreqLeftSide(progress)
        } else when (progress) {
            5 -> R.raw.cf4000hz_left
            6 -> R.raw.cf6000hz_left
            else -> 0
        }
    }

    /**
     * Both branches cover all eight positions. The saved program decides only whether the pro
     * table or sliderToSoundFile supplies the ID.
     */
    private fun handleFreqTargetingLeftSide(progress: Int): Int {
        return if (isCurrentProgramBasic() || isCurrentProgramNull()) {
            handleProFreqLeftSide(progress)
        } else sliderToSoundFile(progress, "left")
    }

    // Left side managements ends here

    private fun handleRightSide(progress: Int): Int {
        // Mirror of handleLeftSide, returning right-ear files. Changes to one side's dispatch need
        // the same change on the other to keep the ears consistent.
        return if (ProgramConstants.tentativeProgramType != null) {
            when (ProgramConstants.tentativeProgramType) {
                ProgramType.BASIC -> {
                    handleBasicFreqRightSide(progress)
                }
                ProgramType.PRO -> {
                    handleProFreqRightSide(progress)
                }
                ProgramType.STANDARD -> {
                    handleProFreqRightSide(progress)
                }
                ProgramType.FREQ_TARGETING -> {
                    handleFreqTargetingRightSide(progress)
                }
                ProgramType.LOW -> {
                    handleLowFreqRightSide(progress)
                }
                ProgramType.HIGH -> {
                    handleHighFreqRightSide(progress)
                }
                ProgramType.LOW_MID -> {
                    handleLowMidFreqRightSide(progress)
                }
                ProgramType.MID_HIGH -> {
                    handleMidHighFreqRightSide(progress)
                }
                else -> {
                    handleBasicFreqRightSide(progress)
                }
            }
        } else {
            // Same BASIC-versus-everything-else fallback as on the left.
            if (ProgramConstants.selectedProgram != null) {
                when (ProgramConstants.selectedProgram) {
                    ProgramType.BASIC -> {
                        handleBasicFreqRightSide(progress)
                    }
                    else -> {
                        handleProFreqRightSide(progress)
                    }
                }
            } else {
                handleBasicFreqRightSide(progress)
            }
        }
    }

    /**
     * Mirror of handleLeftSideForTherapy for the right ear, likewise ignoring
     * tentativeProgramType.
     */
    private fun handleRightSideForTherapy(progress: Int): Int {
        return if (ProgramConstants.selectedProgram != null) {
            when (ProgramConstants.selectedProgram) {
                ProgramType.BASIC -> {
                    handleBasicFreqRightSide(progress)
                }
                ProgramType.PRO -> {
                    handleProFreqRightSide(progress)
                }
                ProgramType.STANDARD -> {
                    handleProFreqRightSide(progress)
                }
                ProgramType.FREQ_TARGETING -> {
                    handleFreqTargetingRightSide(progress)
                }
                ProgramType.LOW -> {
                    handleLowFreqRightSide(progress)
                }
                ProgramType.HIGH -> {
                    handleHighFreqRightSide(progress)
                }
                ProgramType.LOW_MID -> {
                    handleLowMidFreqRightSide(progress)
                }
                ProgramType.MID_HIGH -> {
                    handleMidHighFreqRightSide(progress)
                }
                else -> {
                    handleBasicFreqRightSide(progress)
                }
            }
        } else {
            handleBasicFreqRightSide(progress)
        }
    }

    /**
     * Right-ear counterpart of the low-band rule: only positions 1 and 2 when a non-basic program
     * is saved.
     */
    private fun handleLowFreqRightSide(progress: Int): Int {
        return if (isCurrentProgramBasic() || isCurrentProgramNull()) {
            handleProFreqRightSide(progress)
        } else when (progress) {
            1 -> R.raw.cf1000hz_right
            2 -> R.raw.cf1500hz_right
            else -> 0
        }
    }

    /**
     * Right-ear high band: positions 7 and 8 only.
     */
    private fun handleHighFreqRightSide(progress: Int): Int {
        return if (isCurrentProgramBasic() || isCurrentProgramNull()) {
            handleProFreqRightSide(progress)
        } else when (progress) {
            7 -> R.raw.cf8000hz_right
            8 -> R.raw.cf12000hz_right
            else -> 0
        }
    }

    /**
     * Right-ear low-mid band: positions 3 and 4 only.
     */
    private fun handleLowMidFreqRightSide(progress: Int): Int {
        return if (isCurrentProgramBasic() || isCurrentProgramNull()) {
            handleProFreqRightSide(progress)
        } else when (progress) {
            3 -> R.raw.cf2000hz_right
            4 -> R.raw.cf3000hz_right
            else -> 0
        }
    }

    /**
     * Right-ear mid-high band: positions 5 and 6 only.
     */
    private fun handleMidHighFreqRightSide(progress: Int): Int {
        return if (isCurrentProgramBasic() || isCurrentProgramNull()) {
            handleProFreqRightSide(progress)
        } else when (progress) {
            5 -> R.raw.cf4000hz_right
            6 -> R.raw.cf6000hz_right
            else -> 0
        }
    }

    /**
     * Right-ear counterpart of the frequency-targeting rule.
     */
    private fun handleFreqTargetingRightSide(progress: Int): Int {
        return if (isCurrentProgramBasic() || isCurrentProgramNull()) {
            handleProFreqRightSide(progress)
        } else sliderToSoundFile(progress, "right")
    }

    /**
     * soundFile starts at 0 and keeps that value when no branch matches, so positions outside 1 to
     * 8 return 0.
     */
    private fun sliderToSoundFile(slider: Int, mode: String): Int {
        var soundFile = 0

        // Only the exact string "right" picks right-ear files; every other mode, including
        // unexpected ones, falls through to the left-ear table.
        if (mode == "right") {
            when (slider) {
                1 -> {
                    soundFile = R.raw.cf1000hz_right
                }

                2 -> {
                    soundFile = R.raw.cf1500hz_right
                }

                3 -> {
                    soundFile = R.raw.cf2000hz_right
                }

                4 -> {
                    soundFile = R.raw.cf3000hz_right
                }

                5 -> {
                    soundFile = R.raw.cf4000hz_right
                }

                6 -> {
                    soundFile = R.raw.cf6000hz_right
                }

                7 -> {
                    soundFile = R.raw.cf8000hz_right
                }

                8 -> {
                    soundFile = R.raw.cf12000hz_right
                }
            }
        } else {
            when (slider) {
                1 -> {
                    soundFile = R.raw.cf1000hz_left
                }

                2 -> {
                    soundFile = R.raw.cf1500hz_left
                }

                3 -> {
                    soundFile = R.raw.cf2000hz_left
                }

                4 -> {
                    soundFile = R.raw.cf3000hz_left
                }

                5 -> {
                    soundFile = R.raw.cf4000hz_left
                }

                6 -> {
                    soundFile = R.raw.cf6000hz_left
                }

                7 -> {
                    soundFile = R.raw.cf8000hz_left
                }

                8 -> {
                    soundFile = R.raw.cf12000hz_left
                }
            }
        }
        return soundFile
    }

    /**
     * The five basic positions skip 1500, 3000 and 6000 Hz. For example, position 4 is "8000 Hz"
     * here but "3000 Hz" in the pro table.
     */
    private fun getFrequencyNameForBasicProgram(sliderType: Int): String {
        return when (sliderType) {
            1 -> "1000 Hz"
            2 -> "2000 Hz"
            3 -> "4000 Hz"
            4 -> "8000 Hz"
            5 -> "12000 Hz"
            else -> {
                ""
            }
        }
    }

    /**
     * The full eight positions run in ascending frequency from 1000 Hz to 12000 Hz, and the
     * narrow-band helpers reuse these same indices.
     */
    private fun getFrequencyNameForProProgram(sliderType: Int): String {
        return when (sliderType) {
            1 -> "1000 Hz"
            2 -> "1500 Hz"
            3 -> "2000 Hz"
            4 -> "3000 Hz"
            5 -> "4000 Hz"
            6 -> "6000 Hz"
            7 -> "8000 Hz"
            8 -> "12000 Hz"
            else -> {
                ""
            }
        }
    }

    /**
     * Left-ear files aligned index for index with getFrequencyNameForBasicProgram, so each label
     * matches its tone.
     */
    private fun handleBasicFreqLeftSide(progress: Int): Int {
        return when (progress) {
            1 -> R.raw.cf1000hz_left
            2 -> R.raw.cf2000hz_left
            3 -> R.raw.cf4000hz_left
            4 -> R.raw.cf8000hz_left
            5 -> R.raw.cf12000hz_left
            else -> 0
        }
    }

    /**
     * Right-ear counterpart of the basic left table, with the same five positions.
     */
    private fun handleBasicFreqRightSide(progress: Int): Int {
        return when (progress) {
            1 -> R.raw.cf1000hz_right
            2 -> R.raw.cf2000hz_right
            3 -> R.raw.cf4000hz_right
            4 -> R.raw.cf8000hz_right
            5 -> R.raw.cf12000hz_right
            else -> 0
        }
    }

    /**
     * Left-ear files aligned index for index with getFrequencyNameForProProgram.
     */
    private fun handleProFreqLeftSide(progress: Int): Int {
        return when (progress) {
            1 -> R.raw.cf1000hz_left
            2 -> R.raw.cf1500hz_left
            3 -> R.raw.cf2000hz_left
            4 -> R.raw.cf3000hz_left
            5 -> R.raw.cf4000hz_left
            6 -> R.raw.cf6000hz_left
            7 -> R.raw.cf8000hz_left
            8 -> R.raw.cf12000hz_left
            else -> 0
        }
    }

    /**
     * Right-ear counterpart of the pro left table, covering positions 1 to 8; anything else
     * returns 0.
     */
    private fun handleProFreqRightSide(progress: Int): Int {
        return when (progress) {
            1 -> R.raw.cf1000hz_right
            2 -> R.raw.cf1500hz_right
            3 -> R.raw.cf2000hz_right
            4 -> R.raw.cf3000hz_right
            5 -> R.raw.cf4000hz_right
            6 -> R.raw.cf6000hz_right
            7 -> R.raw.cf8000hz_right
            8 -> R.raw.cf12000hz_right
            else -> 0
        }
    }

}
