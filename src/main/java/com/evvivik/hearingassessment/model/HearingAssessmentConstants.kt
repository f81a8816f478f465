/*
 * Holds shared keys, limits and codes for the hearing assessment, plus lookups that turn a
 * frequency in hertz into a 1-based slider position. Frequencies are kept as strings and parsed to
 * Int inside each lookup. The one mutable member, freqTargetingAssessmentFlow, is process-wide
 * state that any caller can change.
 */
package com.evvivik.hearingassessment.model

object HearingAssessmentConstants {
    const val HEARING_DATA = "hearing_data"
    const val TARGETED_FREQUENCY = "targeted_frequency"
    const val TARGETED_FREQUENCY_2 = "targeted_frequency_2"
    const val IS_PARTIAL_ASSESSMENT = "partial_assessment"
    const val RESET_TARGETED_FREQUENCY = "resetTargetedFrequency"
    const val IS_GOOD_VOLUME = "isGoodHearing"
    const val FREQUENCY_FLOW = "frequency_flow"
    const val LOWER_VOLUME = 40
    const val UPPER_VOLUME = 60
    const val LOADING_DELAY = 5000L
    const val PRE_TEST_DBR = 29
    const val BLUETOOTH_CONNECTION_REQUEST_CODE = 111

    object SliderType {
        const val FIRST = 1
        const val SECOND = 2
        const val THIRD = 3
        const val FOURTH = 4
        const val FIFTH = 5
        const val SIXTH = 6
        const val SEVENTH = 7
        const val EIGHTH = 8
    }

    object SliderMode{
        const val LEFT = "left"
        const val RIGHT = "right"
    }

    object FREQUENCY{
        const val HZ_1000 = "1000"
        const val HZ_2000 = "2000"
        const val HZ_4000 = "4000"
        const val HZ_8000 = "8000"
        const val HZ_12000 = "12000"
        const val HZ_1500 = "1500"
        const val HZ_3000 = "3000"
        const val HZ_6000 = "6000"
    }

    var freqTargetingAssessmentFlow = false

    /**
     * Ranks all eight frequencies in ascending order, so 3000 gives 4 and 12000 gives 8. Any other
     * value, such as 5000, falls back to 1, the same as 1000.
     */
    fun frequencyIntToSlider(frequencyInt: Int): Int{
        return when(frequencyInt){
            FREQUENCY.HZ_1000.toInt() -> 1
            FREQUENCY.HZ_1500.toInt() -> 2
            FREQUENCY.HZ_2000.toInt() -> 3
            FREQUENCY.HZ_3000.toInt() -> 4
            FREQUENCY.HZ_4000.toInt() -> 5
            FREQUENCY.HZ_6000.toInt() -> 6
            FREQUENCY.HZ_8000.toInt() -> 7
            FREQUENCY.HZ_12000.toInt() -> 8
            else -> 1
        }
    }

    /**
     * Uses only the five frequencies 1000, 2000, 4000, 8000 and 12000, so 4000 gives 3 here but 5
     * in frequencyIntToSlider. A value outside these five, such as 1500, falls back to 1.
     */
    fun frequencyIntToSliderBasic(frequencyInt: Int): Int{
        return when(frequencyInt){
            FREQUENCY.HZ_1000.toInt() -> 1
            FREQUENCY.HZ_2000.toInt() -> 2
            FREQUENCY.HZ_4000.toInt() -> 3
            FREQUENCY.HZ_8000.toInt() -> 4
            FREQUENCY.HZ_12000.toInt() -> 5
            else -> 1
        }
    }
}
