/*
 * Loads a user's therapy progress and subscription state and answers milestone and program-type
 * questions for the UI. fetchTherapyData drives a chain of callbacks: therapySessionRepo fetches
 * session time, then hearingAssessmentRepo fetches assessment values, then the completed count is
 * stored, re-read from Firestore and signalled through assessmentSuccessLiveData. Milestone checks
 * all compare therapyCountCompleted against TherapySessionConstants, so they are only meaningful
 * after that chain finishes. getSubscriptionValue refreshes the Firebase ID token, queries
 * subscriptionRepo in viewModelScope and reads the global SubscriptionConstants afterwards. The
 * program-type helpers write the global ProgramConstants, which outlives this ViewModel.
 */
package com.evvivik.therapysession.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evvivik.hearingassessment.model.HearingAssessmentHelper
import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.models.parseSubscriptionResponse
import com.evvivik.onboarding.models.User
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.progress.models.AssessmentModel
import com.evvivik.progress.models.ProgressRepo
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.viewmodel.BaseViewModel
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.subsciptions.models.SubscriptionRepo
import com.evvivik.therapysession.model.TherapySessionConstants
import com.evvivik.therapysession.model.TherapySessionRepo
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.launch

/**
 * The four repositories come in through the constructor; the assessment and timer values read
 * later live in those repos, not here.
 */
class TherapySessionViewModel(
    private val therapySessionRepo: TherapySessionRepo,
    private val hearingAssessmentRepo: HearingAssessmentRepo,
    private val progressRepo: ProgressRepo,
    private val subscriptionRepo: SubscriptionRepo
) : BaseViewModel() {

    /**
     * Set only to true, by fetchAssessmentCallback; nothing here ever posts false to it.
     */
    private val assessmentSuccessLiveData = MutableLiveData<Boolean>()
    /**
     * Null until historicalAssessmentsCallback or setHistoricalAssessments runs, and stays null if
     * the repo hands back null.
     */
    private var historicalAssessments: ArrayList<AssessmentModel>? = null
    /**
     * Carries only whether the last historical fetch gave a non-null list; the list itself is read
     * through getHistoricalAssessments.
     */
    var historicalAssessmentsLiveData = MutableLiveData<Boolean>()
    var subscriptionStatusLiveData = MutableLiveData<Boolean>()

    /**
     * Written first by fetchAssessmentCallback and then again, asynchronously, by
     * readTherapyCountInfo; whichever write lands last is the value the milestone checks see.
     */
    private var therapyCountCompleted = 0

    /**
     * Last link of the fetchTherapyData chain: it hides the progress bar and stores the repo's
     * count. It then starts the Firestore read, which may overwrite that count, and signals
     * success. Because that read is asynchronous, observers are notified before the Firestore
     * count arrives.
     */
    private val fetchAssessmentCallback: (Int) -> Unit = {
        progressBar.value = false
        therapyCountCompleted = it
        readTherapyCountInfo()
        assessmentSuccessLiveData.value = true
    }

    /**
     * Runs once the session time has been fetched and starts the assessment fetch; it takes no
     * result from the first call.
     */
    private val fetchTherapyCallback: () -> Unit = {
        hearingAssessmentRepo.fetchAssessmentValues(fetchAssessmentCallback)
    }

    /**
     * An empty list still counts as success here, because only null posts false.
     */
    private val historicalAssessmentsCallback: (ArrayList<AssessmentModel>?) -> Unit = {
        historicalAssessments = it
        historicalAssessmentsLiveData.value = historicalAssessments != null
    }

    fun getAssessmentSuccessLiveData() = assessmentSuccessLiveData

    fun getHistoricalAssessments() = historicalAssessments

    fun setHistoricalAssessments(historicalAssessments: ArrayList<AssessmentModel>?) {
        this.historicalAssessments = historicalAssessments
    }

    fun getTherapyCountCompleted() = therapyCountCompleted

    fun setTherapyCountCompleted(therapyCountCompleted: Int) {
        this.therapyCountCompleted = therapyCountCompleted
    }

    fun getLatestAssessment(): AssessmentModel? {
        return hearingAssessmentRepo.assessment
    }

    /**
     * The bar turned on here is turned off only inside fetchAssessmentCallback, so it stays on
     * until both repo calls have called back.
     */
    fun fetchTherapyData() {
        progressBar.value = true
        therapySessionRepo.fetchTherapySessionTime(fetchTherapyCallback)
    }

    fun getAssessmentStats() {
        progressRepo.getAssessmentDates(historicalAssessmentsCallback)
    }

    /**
     * Returns the repo's current timer progress as stored, with no unit conversion.
     */
    fun getTherapyTime(): Long {
        return therapySessionRepo.currentTherapyTimerProgress
    }

    fun getCircularProgressTherapyTime(): Float {
        // The Long subtraction happens first, then the float division keeps fractions. For
        // example, a total of 600 and a progress of 155 give 445 / 10 = 44.5.
        return (TherapySessionConstants.THERAPY_SESSION_TOTAL_DURATION - getTherapyTime()).toFloat() / 10
    }

    fun isFrequencyTargeted(): Boolean {
        return EvviVikPref.getBoolean("frequency_targeted")
    }

    fun isFrequencyTargetingEnabled(): Boolean {
        // Uses >=, so this stays true once the minimum is passed, unlike
        // isMinFreqTargetingLimitAttained, which is true only at the exact count.
        return therapyCountCompleted >= TherapySessionConstants.MINIMUM_SESSIONS_FOR_FREQUENCY_TARGETING
    }

    // Check if user returns from program switch flow
    fun isProgramSwitchFlow(): Boolean {
        return ProgramConstants.programSwitchFlow
    }

    // Reset boolean value
    fun resetProgramSwitch() {
        ProgramConstants.programSwitchFlow = false
    }

    // Check if user returns from subscription switch flow
    fun isSubscriptionSwitchFlow(): Boolean {
        return SubscriptionConstants.subscriptionSwitchFlow
    }

    // Explicitly set boolean value to true for subscription flow
    fun setSubscriptionSwitchState() {
        SubscriptionConstants.subscriptionSwitchFlow = true
    }

    // Reset boolean value
    fun resetSubscriptionSwitch() {
        SubscriptionConstants.subscriptionSwitchFlow = false
    }

    /*
     * Session milestones:
     * 1. Frequency targeting milestones are reached at 21 and 35 sessions.
     * 2. Minimum rating milestone is reached at 45 sessions.
     * 3. Avg rating milestone is reached at 90 sessions.
     * 4. Maximum rating milestone is reached at 135 sessions.
     */

    fun getRemainingSessions(): Int {
        // The result is clamped at zero. For example, with a threshold of 35, a count of 30 gives
        // 5 and a count of 40 gives 0 rather than -5.
        return if (therapyCountCompleted < TherapySessionConstants.SESSIONS_FOR_FREQUENCY_PROGRAMS) {
            TherapySessionConstants.SESSIONS_FOR_FREQUENCY_PROGRAMS - therapyCountCompleted
        } else {
            0
        }
    }

    fun isMinFreqTargetingLimitAttained(): Boolean {
        // This and the other milestone checks use ==, so each is true only while the count equals
        // its threshold exactly, not on later sessions.
        return therapyCountCompleted == TherapySessionConstants.MINIMUM_SESSIONS_FOR_FREQUENCY_TARGETING
    }

    fun isAvgFreqTargetingLimitAttained(): Boolean {
        return therapyCountCompleted == TherapySessionConstants.AVG_SESSIONS_FOR_FREQUENCY_TARGETING
    }

    fun isMinRatingLimitAttained(): Boolean {
        return therapyCountCompleted == TherapySessionConstants.MIN_SESSIONS_FOR_RATING
    }

    fun isAvgRatingLimitAttained(): Boolean {
        return therapyCountCompleted == TherapySessionConstants.AVG_SESSIONS_FOR_RATING
    }

    fun isMaxRatingLimitAttained(): Boolean {
        return therapyCountCompleted == TherapySessionConstants.MAX_SESSIONS_FOR_RATING
    }

    /*
     * Picks a tentative program type from the subscription state and the
     * number of left-ear hearing data entries in the latest assessment.
     */

    fun checkAndUpdateProgramTypeForAssessment() {
        val tmpAssessment = getLatestAssessment()
        // Only the left ear's entry count is considered; the right ear plays no part.
        val hearingDataEntriesCount = tmpAssessment?.left?.hearing_data?.size

        // The tentative type is set only for PRO with 5 entries or BASIC with 8. For a null
        // assessment, another count or another tier, ProgramConstants.tentativeProgramType keeps
        // its previous value.
        if (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO) {
            if (hearingDataEntriesCount != null) {
                if (hearingDataEntriesCount == 5) {
                    ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.STANDARD
                }
            }
        } else if (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.BASIC) {
            if (hearingDataEntriesCount != null) {
                if (hearingDataEntriesCount == 8) {
                    ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.BASIC
                }
            }
        }
    }

    fun checkAndUpdateProgramTypeForIncompleteAssessment() {
        // Acts only when the helper reports that no assessment was taken; the type then follows
        // from the subscription tier alone.
        if (!HearingAssessmentHelper.getHearingAssessmentTaken()) {
            if (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO) {
                ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.STANDARD
            } else if (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.BASIC) {
                ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.BASIC
            }
        }
    }

    fun shouldShowHearingAssessmentPopup(): Boolean {
        val tmpAssessment = getLatestAssessment()
        val hearingDataEntriesCount = tmpAssessment?.left?.hearing_data?.size

        // Uses the same tier and count pairs as checkAndUpdateProgramTypeForAssessment, so the
        // popup is wanted exactly when that method would set a type; every other case falls
        // through to false.
        if (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO) {
            if (hearingDataEntriesCount != null) {
                return (hearingDataEntriesCount == 5)
            }
        } else if (SubscriptionConstants.appSubscriptionState == AppSubscriptionState.BASIC) {
            if (hearingDataEntriesCount != null) {
                return (hearingDataEntriesCount == 8)
            }
        }

        return false
    }

    fun saveProgram() {
        val user = FirebaseAuth.getInstance().currentUser
        // With no signed-in user, nothing is written.
        if (user != null) {
            val firestore = FirebaseFirestore.getInstance()
            val currentDate = Utils.getCurrentDate()

            // Stores the stored program's name, or an empty string when no program is saved under
            // "userCurrentProgram".
            val selectedProgram: String = if (EvviVikPref.getProgramType("userCurrentProgram") != null) {
                EvviVikPref.getProgramType("userCurrentProgram")?.getStringNameFromType().toString()
            } else {
                ""
            }

            val assessmentData = hashMapOf<String, Any?>(
                "program" to selectedProgram
            )

            // update writes only the "program" field of the record keyed by today's date, and
            // Firestore rejects update on a document that does not exist. The returned Task is not
            // observed here.
            firestore.collection("assessments")
                .document(user.uid)
                .collection("records")
                .document(currentDate).update(assessmentData)
        }
    }

    private fun readTherapyCountInfo() {
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            val firestore = FirebaseFirestore.getInstance()
            // Reads the user's profile document once; there is no failure listener, so on error
            // the count keeps its previous value.
            val userProfileTask = firestore.collection("users")
                .document(user.uid).get()

            userProfileTask.addOnSuccessListener {
                try {
                    val userProfile = it.toObject(User::class.java)
                    val therapyInfo = userProfile?.therapy_count_info
                    // A missing profile or missing therapy_count_info resets the count to 0, while
                    // a thrown deserialization error leaves it unchanged.
                    therapyCountCompleted = therapyInfo?.count ?: 0
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun getSubscriptionValue() {
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            // Passing true forces a fresh ID token for the backend call. If there is no user, the
            // task fails or the token is null, no LiveData is updated.
            user.getIdToken(true).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val tokenResult = task.result?.token
                    if (tokenResult != null) {
                        progressBar.value = true

                        // The request is cancelled with viewModelScope when the ViewModel is
                        // cleared; the progress bar is hidden on both the normal and the exception
                        // path.
                        viewModelScope.launch {
                            try {
                                val response = subscriptionRepo.getSubscriptionValue(tokenResult)
                                progressBar.value = false
                                if (response.isSuccessful) {
                                    // The checks and logs that follow read SubscriptionConstants
                                    // after this parse.
                                    parseSubscriptionResponse(response)

                                    // Non-premium users have their current program cleared
                                    if (!SubscriptionConstants.isPremiumUser) {
                                        EvviVikPref.remove("userCurrentProgram")
                                        ProgramConstants.selectedProgram = null
                                    }

                                    // Set after any successful response, premium or not.
                                    SubscriptionConstants.isSubscriptionPlatformSet = true

                                    Log.w("CHECK_STATE_T: ", SubscriptionConstants.appSubscriptionState.toString())
                                    Log.w("CHECK_PLATFORM_T: ", SubscriptionConstants.appSubscriptionPlatform.toString())
                                    Log.w("CHECK_IS_PREMIUM: ", SubscriptionConstants.isPremiumUser.toString())

                                    subscriptionStatusLiveData.value = true
                                } else {
                                    // A non-successful HTTP response and a thrown exception both
                                    // post false, so observers cannot tell them apart.
                                    subscriptionStatusLiveData.value = false
                                }
                            } catch (e: Exception) {
                                progressBar.value = false
                                subscriptionStatusLiveData.value = false
                            }
                        }
                    }
                }
            }
        }
    }

    fun getWeakestFrequencyLeft(): String {
        val frequencies = hearingAssessmentRepo.assessment

        // Falls back to 1 when the assessment, the left ear data or its weakest_frequency is null,
        // then converts the value to a string.
        return (frequencies?.left?.weakest_frequency ?: 1).toString()
    }

    fun getWeakestFrequencyRight(): String {
        val frequencies = hearingAssessmentRepo.assessment

        // Same fallback to 1 as the left ear, applied to the right ear's data.
        return (frequencies?.right?.weakest_frequency ?: 1).toString()
    }
}
