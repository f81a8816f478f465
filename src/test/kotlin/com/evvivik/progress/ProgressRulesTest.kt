/*
 * Plain JUnit tests of ProgressViewModel's derived texts and of Utils' duration helpers. The model
 * helper builds a view model whose assessment has identical left and right ears, so weakest()
 * collapses both sides into one list and fails if they differ. Each test then varies only the
 * program name, the targets or the stats models.
 */
package com.evvivik.progress

import com.evvivik.R
import com.evvivik.hearingassessment.model.AssessmentModeData
import com.evvivik.progress.models.AssessmentModel
import com.evvivik.progress.models.MonthlyStatsModel
import com.evvivik.progress.models.ProgressRepo
import com.evvivik.progress.models.ProgressStatsModel
import com.evvivik.progress.viewmodels.ProgressViewModel
import com.evvivik.shared.utility.Utils
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the progress screen rests on: ProgressViewModel's per-program getters and texts, Utils' durations. */
class ProgressRulesTest {
    /**
     * Each value is the frequency divided by 100 (1000 → 10, 12000 → 120), so every shown dBr
     * reveals which frequency it was read from.
     */
    private val data = hashMapOf(
        "1000" to 10, "1500" to 15, "2000" to 20, "3000" to 30, "4000" to 40, "6000" to 60, "8000" to 80, "12000" to 120
    )

    private fun model(program: String?, target: Int? = 0, target2: Int? = 0): ProgressViewModel {
        // The stored weakest pairs, 33 at 3000 Hz and 22 at 2000 Hz, differ from data's values at
        // those frequencies (30 and 20). A test can therefore tell whether a getter read the
        // stored fields or the hearing data.
        val ear = AssessmentModeData(
            hearing_data = data, weakest_dbr = 33, weakest_frequency = 3000, weakest_dbr_2 = 22,
            weakest_frequency_2 = 2000, targeted_frequency = target, targeted_frequency_2 = target2
        )
        return ProgressViewModel(ProgressRepo()).apply {
            assessmentModel = AssessmentModel(date = "2025-03-05", program = program, left = ear, right = ear)
        }
    }

    /** Left and right weakest dBr and frequency, first then second pair. */
    private fun ProgressViewModel.weakest() = listOf(
        listOf(leftWeakestDbr, leftWeakestFrequency, leftWeakestDbr2, leftWeakestFrequency2),
        listOf(rightWeakestDbr, rightWeakestFrequency, rightWeakestDbr2, rightWeakestFrequency2)
    ).distinct().single()

    @Test
    fun fixedBandProgramsShowTheirTwoFrequencies() {
        // Fixed-band programs read hearing data at their two set frequencies and ignore the stored
        // weakest fields.
        assertEquals(listOf("80", "at 8000Hz", "120", "at 12000Hz"), model("high").weakest())
        assertEquals(listOf("40", "at 4000Hz", "60", "at 6000Hz"), model("mid-high").weakest())
        assertEquals(listOf("20", "at 2000Hz", "30", "at 3000Hz"), model("low-mid").weakest())
        assertEquals(listOf("10", "at 1000Hz", "15", "at 1500Hz"), model("low").weakest())
    }

    @Test
    fun standardAndProShowBothWeakestPairsAndBasicOnlyTheFirst() {
        assertEquals(listOf("33", "at 3000Hz", "22", "at 2000Hz"), model("standard").weakest())
        assertEquals(listOf("33", "at 3000Hz", "22", "at 2000Hz"), model("pro").weakest())
        // Basic gets only the first stored pair; its second dBr and frequency stay null.
        assertEquals(listOf("33", "at 3000Hz", null, null), model("basic").weakest())
        assertEquals(listOf("33", "at 3000Hz", null, null), model("").weakest())
    }

    @Test
    fun frequencyTargetingShowsTheTargetsAndItsOwnDetailText() {
        // Frequency targeting reads the data at the targeted frequencies: 6000 → 60 and 12000 →
        // 120.
        val targeted = model("frequency-targeting", target = 6000, target2 = 12000)
        assertEquals(listOf("60", "at 6000Hz", "120", "at 12000Hz"), targeted.weakest())
        assertEquals(R.string.freq_detail, targeted.progressDetailTextId)
        assertEquals(R.string.progress_detail, model("standard").progressDetailTextId)
    }

    @Test
    fun assessmentsWithoutATargetShowTheProgressDetailText() {
        // Null targets fall back to the general progress-detail text.
        assertEquals(R.string.progress_detail, model("standard", target = null, target2 = null).progressDetailTextId)
        assertEquals(R.string.progress_detail, model("basic", target = null, target2 = null).progressDetailTextId)
    }

    @Test
    fun statsTextsRoundMinutesAndStandInForMissingValues() {
        val vm = ProgressViewModel(ProgressRepo())
        // With no stats models set, the getters give "0", "0m" and "0 days".
        assertEquals(listOf("0", "0m", "0 days"), listOf(vm.avgDailySession, vm.totalDurationMonthly, vm.longestStreakInMonth))

        // 89 seconds of average is shown as 1 minute, and an empty best month is shown as "N/A
        // N/A".
        vm.progressStatsModel = ProgressStatsModel(89, "", 4, 9, 20)
        assertEquals(listOf("1", "N/A N/A", "4 days", "9", "20"),
            listOf(vm.avgDailySession, vm.bestMonth, vm.currentStreak, vm.longestStreak, vm.totalSessions))
        // 90 seconds rounds up to 2 minutes.
        vm.progressStatsModel = ProgressStatsModel(90, "May 2025")
        assertEquals(listOf("2", "May 2025"), listOf(vm.avgDailySession, vm.bestMonth))

        // 6900 s is shown as 1h 55m, and the ISO day strings become Calendars on days 2 and 4.
        vm.monthlyStats = MonthlyStatsModel(3, 6900, arrayListOf("2025-03-02", "2025-03-04"))
        assertEquals(listOf("3 days", "1h 55m"), listOf(vm.longestStreakInMonth, vm.totalDurationMonthly))
        assertEquals(listOf(2, 4), vm.highlightedDays.map { it.get(java.util.Calendar.DAY_OF_MONTH) })
    }

    @Test
    fun durationsShowRoundedMinutesBelowAnHourAndTruncatedHoursAbove() {
        // From 3600 s upwards, hours and minutes are truncated: 3725 → 1h 2m and 93599 → 25h 59m.
        // Below an hour, only minutes are shown: 150 → 3m and 3599 → 60m.
        assertEquals(listOf("0m", "1m", "3m", "60m", "1h 0m", "1h 2m", "25h 59m"),
            listOf(59L, 89L, 150L, 3599L, 3600L, 3725L, 93599L).map { Utils.getTotalDuration(it) })
        // Minutes round half up: 89 → 1, 90 → 2, 2700 → 45.
        assertEquals(listOf(1L, 2L, 45L), listOf(89L, 90L, 2700L).map { Utils.getMinutesFromSeconds(it) })
    }
}
