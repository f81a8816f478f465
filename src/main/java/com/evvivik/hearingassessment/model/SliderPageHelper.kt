/*
 * Builds the list of slider page numbers for a hearing assessment, chosen by user tier or program
 * and by whether the run is partial. Partial runs take their pages from the stored assessment's
 * weakest frequencies or from saved preference values. Full runs return fixed sequences. Every
 * full run except the free one reuses the 1–8 sequence of the pro path.
 */
package com.evvivik.hearingassessment.model

import com.evvivik.shared.utility.EvviVikPref

class SliderPageHelper(private val hearingAssessmentRepo: HearingAssessmentRepo) {

    /**
     * A partial run yields two pages, left then right, each made by passing that ear's weakest
     * frequency to the basic converter. If the assessment or an ear is missing, frequency 1 is
     * used instead.
     */
    fun getPagesForFreeUser(isPartial: Boolean): List<Int> {
        return if (isPartial) {
            val leftHearingPage = HearingAssessmentConstants.frequencyIntToSliderBasic(
                hearingAssessmentRepo.assessment?.left?.weakest_frequency ?: 1
            )
            val rightHearingPage = HearingAssessmentConstants.frequencyIntToSliderBasic(
                hearingAssessmentRepo.assessment?.right?.weakest_frequency ?: 1
            )

            listOf<Int>(leftHearingPage, rightHearingPage)
        } else {
            // A full free run gives pages 1 to 5, listed twice.
            listOf(1, 2, 3, 4, 5, 1, 2, 3, 4, 5)
        }
    }

    fun getPagesForProUser(isPartial: Boolean): List<Int> {
        if (isPartial)  {
            val initialList= mutableListOf<Int>()
            val left = hearingAssessmentRepo.assessment?.left
            if (left != null) {
                // Adds the smaller of the two weakest frequencies, then the larger, so values 4
                // and 2 add 2, then 4.
                initialList.add(left.weakest_frequency.coerceAtMost(left.weakest_frequency_2))
                initialList.add(left.weakest_frequency.coerceAtLeast(left.weakest_frequency_2))
            }
            // A missing ear adds nothing, so the result can have four, two or zero entries.
            val right = hearingAssessmentRepo.assessment?.right
            if (right != null) {
                initialList.add(right.weakest_frequency.coerceAtMost(right.weakest_frequency_2))
                initialList.add(right.weakest_frequency.coerceAtLeast(right.weakest_frequency_2))
            }

            return initialList.map { HearingAssessmentConstants.frequencyIntToSlider((it)) }
        } else {
            return listOf(1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 6, 7, 8)
        }
    }

    fun getPagesForFrequencyTargeting(isPartial: Boolean): List<Int> {
        if (isPartial) {
            // Uses the same smaller-then-larger order as the pro path, but reads saved preference
            // values instead of the repository.
            val initialList = mutableListOf(
                EvviVikPref.getInt("left_frequency").coerceAtMost(EvviVikPref.getInt("left_frequency_2")),
                EvviVikPref.getInt("left_frequency").coerceAtLeast(EvviVikPref.getInt("left_frequency_2")),
                EvviVikPref.getInt("right_frequency").coerceAtMost(EvviVikPref.getInt("right_frequency_2")),
                EvviVikPref.getInt("right_frequency").coerceAtLeast(EvviVikPref.getInt("right_frequency_2")),
            )

            return initialList.map { HearingAssessmentConstants.frequencyIntToSlider((it)) }
        } else {
            return getPagesForProUser(false)
        }
    }

    fun getPagesForLowFreqProgram(isPartial: Boolean): List<Int> {
        if (isPartial) {
            // A partial band program returns a fixed pair of pages repeated twice. This method and
            // the three below differ only in which pair they return.
            return listOf(1, 2, 1, 2)
        } else {
            return getPagesForProUser(false)
        }
    }

    fun getPagesForHighFreqProgram(isPartial: Boolean): List<Int> {
        if (isPartial) {
            return listOf(7, 8, 7, 8)
        } else {
            return getPagesForProUser(false)
        }
    }

    fun getPagesForLowMidFreqProgram(isPartial: Boolean): List<Int> {
        if (isPartial) {
            return listOf(3, 4, 3, 4)
        } else {
            return getPagesForProUser(false)
        }
    }

    fun getPagesForMidHighFreqProgram(isPartial: Boolean): List<Int> {
        if (isPartial) {
            return listOf(5, 6, 5, 6)
        } else {
            return getPagesForProUser(false)
        }
    }
}
