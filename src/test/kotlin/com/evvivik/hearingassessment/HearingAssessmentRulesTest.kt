/*
 * Pins the hearing-assessment rules under Robolectric: the dBR-to-volume scale, frequency labels
 * and tone files per slot, the pages each program visits, how a stored record is parsed into
 * slots, therapy picks, score visibility and the target picker. Which frequency table applies is
 * decided by three shared sources, set together through program(): the tentative program, the
 * selected program and the stored "userCurrentProgram" preference. Records are written through
 * AppRule's fake store and read back after app.idle(), so every fetch must be followed by an idle
 * before asserting.
 */
package com.evvivik.hearingassessment

import android.view.View
import com.evvivik.AppRule
import com.evvivik.R
import com.evvivik.frequencytargeting.viewmodels.FrequencyTargetingViewModel
import com.evvivik.frequencytargeting.views.FrequencyActivity
import com.evvivik.frequencytargeting.views.FrequencyLeftFragment
import com.evvivik.hearingassessment.model.DBRVolumeConversion
import com.evvivik.hearingassessment.model.HearingAssessmentHelper
import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.hearingassessment.model.SliderPageHelper
import com.evvivik.hearingassessment.viewmodel.HearingAssessmentViewModel
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.programs.models.ProgramConstants.ProgramType
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.therapysession.model.Assessment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HearingAssessmentRulesTest {
    @get:Rule
    val app = AppRule()

    /**
     * The program and subscription flags live in process-wide objects that Robolectric keeps
     * between tests, so each test starts from no program and a free user.
     */
    @Before
    fun clearProcessState() {
        program(null, null, null)
        SubscriptionConstants.isPremiumUser = false
        SubscriptionConstants.isSubscriptionPlatformSet = false
    }

    @Test
    fun dbrScaleGainsTenfoldEveryTwentyStepsUpToFullVolumeAt84() {
        // The expected values fit 10^((dbr-84)/20): 84 gives 1.0, 64 gives 0.1, 29 gives 10^-2.75
        // ≈ 0.00178, and 0 gives 10^-4.2 ≈ 0.00006.
        assertEquals(listOf(1.0f, 0.1f, 0.01f, 0.001f, 0.00178f, 0.00006f),
            listOf(84, 64, 44, 24, 29, 0).map { DBRVolumeConversion.dbrToVolume(it) })
        // Each step from 0 to 84 must raise the volume, so the table has no flat or falling
        // entries.
        assertTrue((1..84).all { DBRVolumeConversion.dbrToVolume(it) > DBRVolumeConversion.dbrToVolume(it - 1) })
        assertThrows(NullPointerException::class.java) { DBRVolumeConversion.dbrToVolume(85) }
    }

    @Test
    fun frequencyLabelsFollowTheTentativeThenTheSelectedProgram() {
        // With no program, the five-slot table (1000, 2000, 4000, 8000, 12000) applies: slot 5 is
        // 12000, and slot 6 is past its end, so the label is empty.
        assertEquals(listOf("1000 Hz", "2000 Hz", "12000 Hz", ""), listOf(1, 2, 5, 6).map { label(it) })
        program(selected = ProgramType.STANDARD)
        // A selected STANDARD switches to the eight-slot table, where slot 2 is 1500 and slot 8 is
        // 12000.
        assertEquals(listOf("1500 Hz", "12000 Hz"), listOf(2, 8).map { label(it) })
        program(tentative = ProgramType.BASIC, selected = ProgramType.STANDARD)
        // A tentative program outranks the selected one: BASIC puts slot 2 back to 2000.
        assertEquals("2000 Hz", label(2))
        // a band program labels its own slots only, unless the stored program is basic or none
        program(tentative = ProgramType.LOW, stored = ProgramType.STANDARD)
        assertEquals(listOf("1000 Hz", "1500 Hz", ""), listOf(1, 2, 3).map { label(it) })
        program(tentative = ProgramType.LOW)
        // With nothing stored, LOW labels slot 3 from the eight-slot table (2000) instead of
        // leaving it empty.
        assertEquals("2000 Hz", label(3))
    }

    @Test
    fun toneFilesMatchTheLabelsPerEarAndTherapyUsesTheSelectedProgramOnly() {
        val h = HearingAssessmentHelper
        // The side must be lowercase: "LEFT" gives 0, and so does slot 6, which is outside the
        // basic table.
        assertEquals(listOf(R.raw.cf2000hz_left, R.raw.cf12000hz_right, 0, 0),
            listOf(h.soundFileForSideType(2, "left"), h.soundFileForSideType(5, "right"),
                h.soundFileForSideType(6, "left"), h.soundFileForSideType(1, "LEFT")))
        program(tentative = ProgramType.PRO)
        assertEquals(R.raw.cf1500hz_right, h.soundFileForSideType(2, "right"))
        // Therapy files ignore the tentative PRO; with no selected program, slot 2 is still basic
        // 2000.
        assertEquals(R.raw.cf2000hz_left, h.therapySoundFileForSideType(2, "left"))
        program(tentative = ProgramType.HIGH, stored = ProgramType.STANDARD)
        // HIGH over a stored STANDARD serves only its own slots: slot 7 is 8000, and slot 1 has no
        // file.
        assertEquals(listOf(R.raw.cf8000hz_left, 0), listOf(7, 1).map { h.soundFileForSideType(it, "left") })
        program(selected = ProgramType.FREQ_TARGETING, stored = ProgramType.FREQ_TARGETING)
        assertEquals(R.raw.cf6000hz_right, h.therapySoundFileForSideType(6, "right"))
    }

    @Test
    fun pagesPerProgramFullOrPartial() {
        val repo = HearingAssessmentRepo()
        val pages = SliderPageHelper(repo)
        val basic = (1..5).toList()
        val pro = (1..8).toList()
        // Full runs list the slots once per ear, so a basic run visits 1..5 twice and a pro run
        // 1..8 twice.
        assertEquals(basic + basic, pages.getPagesForFreeUser(false))
        assertEquals(pro + pro, pages.getPagesForProUser(false))
        assertEquals(pro + pro, pages.getPagesForLowFreqProgram(false))
        // A partial band program visits its own two slots for each ear, e.g. low is 1, 2, 1, 2.
        assertEquals(listOf(listOf(1, 2, 1, 2), listOf(3, 4, 3, 4), listOf(5, 6, 5, 6), listOf(7, 8, 7, 8)),
            listOf(pages.getPagesForLowFreqProgram(true), pages.getPagesForLowMidFreqProgram(true),
                pages.getPagesForMidHighFreqProgram(true), pages.getPagesForHighFreqProgram(true)))
        // partial basic and pro retakes visit the weakest frequencies the server put in the record
        repo.assessment = model(left = mapOf("weakest_frequency" to 8000, "weakest_frequency_2" to 1500),
            right = mapOf("weakest_frequency" to 3000, "weakest_frequency_2" to 12000))
        assertEquals(listOf(4, 1), pages.getPagesForFreeUser(true))
        // Pro slots: left 8000 and 1500 become 7 and 2, sorted to 2, 7; right 3000 and 12000
        // become 4 and 8.
        assertEquals(listOf(2, 7, 4, 8), pages.getPagesForProUser(true))
        // targeting pages come from the picked targets, lower first per ear
        mapOf("left_frequency" to 3000, "left_frequency_2" to 1000, "right_frequency" to 12000,
            "right_frequency_2" to 6000).forEach { (k, v) -> EvviVikPref.put(k, v) }
        // Left 3000 and 1000 map to slots 4 and 1, giving 1, 4; right 12000 and 6000 map to 8 and
        // 6, giving 6, 8.
        assertEquals(listOf(1, 4, 6, 8), pages.getPagesForFrequencyTargeting(true))
    }

    @Test
    fun recordIsParsedIntoTheSlotsOfTheProgramInForce() {
        val uid = app.signUp()
        app.put("users/$uid", mapOf("therapy_count_info" to mapOf("count" to 7)))
        record(uid, "2024-02-01", "pro", PRO_DATA, targets = listOf(2000, 6000))
        program(selected = ProgramType.STANDARD)
        val repo = HearingAssessmentRepo()
        var count = -1
        // The callback gets the therapy count stored on the user document, 7 here; -1 shows it was
        // never called.
        repo.fetchAssessmentValues { count = it }
        app.idle()
        assertEquals(7, count)
        // PRO_DATA holds 11..18 in rising frequency, so slot N of the eight-slot table reads 10 +
        // N.
        assertEquals(listOf(11, 12, 13, 14, 15, 16, 17, 18), (1..8).map { repo.getDbrValue("left", it) })
        // The fetch stores the selected program, records the assessment as taken and copies the
        // record's targets into preferences.
        assertEquals(ProgramType.STANDARD, EvviVikPref.getProgramType("userCurrentProgram"))
        assertEquals(listOf(60, 2000, 6000), listOf("volume_upper_range", "left_frequency", "left_frequency_2")
            .map { EvviVikPref.getInt(it) })
        assertTrue(HearingAssessmentHelper.getHearingAssessmentTaken())

        program(selected = ProgramType.BASIC)
        record(uid, "2024-02-02", "basic", BASIC_DATA)
        repo.fetchAssessmentValues {}
        app.idle()
        // The newer basic record fills five right-ear slots from BASIC_DATA, 21..25.
        assertEquals(listOf(21, 22, 23, 24, 25), (1..5).map { repo.getDbrValue("right", it) })
        // a user the server reports as unpaid keeps no program
        SubscriptionConstants.isSubscriptionPlatformSet = true
        // Once the platform flag is set and isPremiumUser is still false, the fetch clears both
        // the stored and the selected program.
        repo.fetchAssessmentValues {}
        app.idle()
        assertNull(EvviVikPref.getProgramType("userCurrentProgram"))
        assertNull(ProgramConstants.selectedProgram)
    }

    @Test
    fun oneTargetKeepsTargetingOnThoughAnotherSlotIsEmpty() {
        val uid = app.signUp()
        record(uid, "2024-02-01", "frequency-targeting", PRO_DATA, targets = listOf(2000, 0))
        HearingAssessmentRepo().fetchAssessmentValues {}
        app.idle()
        assertTrue(EvviVikPref.getBoolean("frequency_targeted"))
        // record() writes the same side map for both ears, so each ear gets 2000 and an empty
        // second target.
        assertEquals(listOf(2000, 0, 2000, 0), listOf("left_frequency", "left_frequency_2", "right_frequency",
            "right_frequency_2").map { EvviVikPref.getInt(it) })
    }

    @Test
    fun onlyTheLatestScoreRequestKeepsListening() {
        val uid = app.signUp()
        val repo = HearingAssessmentRepo()
        val scores = mutableListOf<String>()
        repo.getHearingScore { scores += "first ${it?.total_hearing_score}" }
        repo.getHearingScore { scores += "second ${it?.total_hearing_score}" }
        app.idle()
        // Clearing after the first idle drops the initial snapshot callbacks, so only the later
        // write is counted.
        scores.clear()
        app.put("latest_assessments/$uid", mapOf("total_hearing_score" to 57.5))
        // Only the second listener reports the write, so a new request replaces the earlier one.
        assertEquals(listOf("second 57.5"), scores)
    }

    @Test
    fun therapyReadsTheFrequenciesOfTheStoredProgram() {
        val repo = HearingAssessmentRepo()
        repo.assessment = model(left = mapOf("hearing_data" to PRO_DATA, "weakest_frequency" to 4000,
            "weakest_dbr" to 15, "weakest_frequency_2" to 12000, "weakest_dbr_2" to 18,
            "targeted_frequency" to 3000, "targeted_frequency_2" to 1500))
        // STANDARD maps weakest 4000/12000 to slots 5/8 with the weakest dBRs; LOW and MID_HIGH
        // read their band slots' hearing data; targeting maps 3000/1500 to slots 4/2.
        val expected = mapOf(ProgramType.STANDARD to listOf(Assessment(5, 15), Assessment(8, 18)),
            ProgramType.BASIC to listOf(Assessment(3, 15), Assessment(1, 0)),
            ProgramType.LOW to listOf(Assessment(1, 11), Assessment(2, 12)),
            ProgramType.MID_HIGH to listOf(Assessment(5, 15), Assessment(6, 16)),
            ProgramType.FREQ_TARGETING to listOf(Assessment(4, 14), Assessment(2, 12)))
        expected.forEach { (type, pair) ->
            EvviVikPref.put("userCurrentProgram", type)
            assertEquals(type.name, pair, listOf("LEFT", "LEFT2").map { repo.getTherapySessionAssessment2(it) })
        }
        // The model has no right side, so the RIGHT pick falls to slot 1 with dBR 0.
        assertEquals(Assessment(1, 0), repo.getTherapySessionAssessment2("RIGHT"))
    }

    @Test
    fun scoreIsShownAfterFullAssessmentsAndStandardOrBasicProgramSwitches() {
        val vm = HearingAssessmentViewModel(HearingAssessmentRepo())
        // Sets the partial flag, recomputes the visibility and reads it back, so each call
        // reflects the current program state.
        fun shown(partial: Boolean): Boolean {
            vm.isPartialAssessment = partial
            vm.updateAssessmentScoreVisibilityFlag()
            return vm.getAssessmentScoreVisibilityFlag()
        }
        assertTrue(shown(false))
        assertFalse(shown(true))
        program(tentative = ProgramType.STANDARD, stored = ProgramType.LOW)
        assertTrue(shown(true))
        program(tentative = ProgramType.HIGH, stored = ProgramType.LOW)
        // Moving from LOW to HIGH hides the score even after a full assessment; only a STANDARD or
        // BASIC switch shows it after a partial one.
        assertFalse(shown(false))
        program(tentative = ProgramType.HIGH)
        assertTrue(shown(true))
    }

    @Test
    fun targetPickerKeepsTheTwoLatestDistinctPicksAndNeedsBoth() {
        val picker = Robolectric.buildActivity(FrequencyActivity::class.java).setup().get()
        app.idle()
        val left = picker.supportFragmentManager.fragments.filterIsInstance<FrequencyLeftFragment>().single()
        fun tap(id: Int) = left.requireView().findViewById<View>(id).performClick().also { app.idle() }
        tap(R.id.bt1000)
        tap(R.id.btContinue)
        // A single pick is rejected with a toast, and nothing is pushed onto the child fragment
        // manager.
        assertEquals(picker.getString(R.string.please_select), ShadowToast.getTextOfLatestToast())
        assertTrue(left.childFragmentManager.fragments.isEmpty())
        // Tapping 4000 twice still leaves two distinct picks; the oldest, 1000, is dropped and
        // deselected.
        for (id in listOf(R.id.bt2000, R.id.bt4000, R.id.bt4000)) tap(id)
        val vm = GlobalContext.get().koin.get<FrequencyTargetingViewModel>()
        assertEquals(2000 to 4000, vm.leftFrequency to vm.leftFrequency2)
        assertEquals(listOf(false, true, true),
            listOf(R.id.bt1000, R.id.bt2000, R.id.bt4000).map { left.requireView().findViewById<View>(it).isSelected })
        // leaving the picker undoes the switch to targeting and closes its empty host
        assertEquals(ProgramType.FREQ_TARGETING, ProgramConstants.tentativeProgramType)
        // Back leaves the picker: the tentative program returns to null, and the empty host
        // activity finishes.
        tap(R.id.ivBack)
        assertNull(ProgramConstants.tentativeProgramType)
        assertTrue(picker.isFinishing)
    }

    private fun label(slot: Int) = HearingAssessmentHelper.frequencyName(slot)

    /**
     * Sets all three program sources at once; a null stored program removes the preference instead
     * of writing null.
     */
    private fun program(tentative: ProgramType? = null, selected: ProgramType? = null, stored: ProgramType? = null) {
        ProgramConstants.tentativeProgramType = tentative
        ProgramConstants.selectedProgram = selected
        if (stored == null) EvviVikPref.remove("userCurrentProgram") else EvviVikPref.put("userCurrentProgram", stored)
    }

    private fun record(uid: String, date: String, program: String, data: Map<String, Int>, targets: List<Int> = listOf(0, 0)) {
        // Both ears share one side map holding the hearing data and the two targets, with 0
        // meaning no target.
        val side = mapOf("hearing_data" to data, "targeted_frequency" to targets[0], "targeted_frequency_2" to targets[1])
        app.put("assessments/$uid/records/$date", mapOf("date" to date, "program" to program, "isGoodHearing" to false,
            "left" to side, "right" to side))
    }

    /** An AssessmentModel as Firestore maps a stored record. */
    private fun model(left: Map<String, Any>, right: Map<String, Any>? = null) =
        com.google.firebase.firestore.FirebaseFirestore.getInstance().document("t/model").let { doc ->
            doc.set(mapOf("left" to left, "right" to right))
            app.idle()
            doc.get().result.toObject(com.evvivik.progress.models.AssessmentModel::class.java)
        }

    private companion object {
        /**
         * Values rise by one per frequency, so any slot's dBR shows which frequency it was read
         * from.
         */
        val PRO_DATA = mapOf("1000" to 11, "1500" to 12, "2000" to 13, "3000" to 14, "4000" to 15, "6000" to 16,
            "8000" to 17, "12000" to 18)
        val BASIC_DATA = mapOf("1000" to 21, "2000" to 22, "4000" to 23, "8000" to 24, "12000" to 25)
    }
}
