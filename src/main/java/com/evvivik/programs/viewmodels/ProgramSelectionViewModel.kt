/*
 * Loads the user's therapy count through HearingAssessmentRepo into LiveData, toggling the
 * inherited progress flag around the load, and works out how many frequency-program sessions
 * remain.
 */
package com.evvivik.programs.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.shared.viewmodel.BaseViewModel
import com.evvivik.therapysession.model.TherapySessionConstants

class ProgramSelectionViewModel(
    private val hearingAssessmentRepo: HearingAssessmentRepo
) : BaseViewModel() {

    var userSelectedProgramType = ProgramConstants.ProgramType.STANDARD

    private val therapyCountLiveData = MutableLiveData<Int>()
    val therapyCount: LiveData<Int>
        get() = therapyCountLiveData

    fun fetchTherapyCount() {
        progressBar.postValue(true)
        // The count is posted from the assessment fetch and again from readTherapyCountInfo, which
        // is only requested inside the first callback, so observers can receive two values.
        hearingAssessmentRepo.fetchAssessmentValues {
            therapyCountLiveData.postValue(it)
            progressBar.postValue(false)
            hearingAssessmentRepo.readTherapyCountInfo {
                therapyCountLiveData.postValue(it)
                progressBar.postValue(false)
            }
        }
    }

    /**
     * Returns the limit minus the count and never goes below 0. A count not yet set counts as 0,
     * so the full limit is returned, and any count at or above the limit gives 0.
     */
    fun getRemainingSessions() =
        if ((therapyCountLiveData.value ?: 0) < TherapySessionConstants.SESSIONS_FOR_FREQUENCY_PROGRAMS) {
            TherapySessionConstants.SESSIONS_FOR_FREQUENCY_PROGRAMS - (therapyCountLiveData.value ?: 0)
        } else 0
}
