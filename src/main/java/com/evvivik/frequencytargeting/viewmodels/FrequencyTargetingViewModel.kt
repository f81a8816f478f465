/*
 * Holds two targeted frequency values per ear. fetchTargetedFrequencies zeroes them, shows the
 * progress bar and asks the repository; the callback then fills them and posts true to
 * frequencySuccessLiveData. storeTargetedFrequencies passes the current four values back to the
 * repository.
 */
package com.evvivik.frequencytargeting.viewmodels

import androidx.lifecycle.MutableLiveData
import com.evvivik.frequencytargeting.models.FrequencyTargetingRepo
import com.evvivik.hearingassessment.model.HearingAssessmentConstants
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.progress.models.AssessmentModel
import com.evvivik.shared.viewmodel.BaseViewModel

class FrequencyTargetingViewModel(private val frequencyTargetingRepo: FrequencyTargetingRepo) :
    BaseViewModel() {
    var assessment: AssessmentModel? = null
    var leftFrequency = 0
    var leftFrequency2 = 0
    var rightFrequency = 0
    var rightFrequency2 = 0
    val frequencySuccessLiveData = MutableLiveData<Boolean>()

    // Missing assessment values fall back to 0 (not entered)
    private val fetchFrequencyCallback: (AssessmentModel?) -> Unit = {
        progressBar.value = false
        assessment = it
        leftFrequency = it?.left?.targeted_frequency ?: 0
        rightFrequency = it?.right?.targeted_frequency ?: 0
        leftFrequency2 = it?.left?.targeted_frequency_2 ?: 0

        rightFrequency2 = it?.right?.targeted_frequency_2 ?: 0

        frequencySuccessLiveData.value = true
    }

    /**
     * An ear counts as entered only when both of its values are nonzero; for example,
     * rightFrequency 500 with rightFrequency2 0 gives false.
     */
    fun rightFrequencyEntered(): Boolean {
        return !(rightFrequency == 0 || rightFrequency2 == 0)
    }

    fun leftFrequencyEntered(): Boolean {
        return !(leftFrequency == 0 || leftFrequency2 == 0)
    }

    fun fetchTargetedFrequencies() {
        // Zeroing first makes both entered checks report false until the callback delivers values.
        leftFrequency = 0
        rightFrequency = 0
        leftFrequency2 = 0
        rightFrequency2 = 0
        progressBar.value = true
        frequencyTargetingRepo.fetchAssessmentValues(fetchFrequencyCallback)
    }

    /**
     * Resets global flags in HearingAssessmentConstants and ProgramConstants, so every reader of
     * those objects sees the cleared state.
     */
    fun restoreProgramSwitchStates() {
        HearingAssessmentConstants.freqTargetingAssessmentFlow = false
        ProgramConstants.tentativeProgramType = null
        ProgramConstants.programSwitchFlow = false
    }

    fun storeTargetedFrequencies() {
        // The argument order is left, right, left second, right second.
        frequencyTargetingRepo.saveFrequenciesLocally(leftFrequency, rightFrequency, leftFrequency2, rightFrequency2)
    }
}
