/*
 * Makes two independent repository requests for the splash screen. getCurrentUser lets the
 * repository fill userLiveData. fetchAssessmentValues turns the repository's boolean callback into
 * an AuthStatus on loginStatusLiveData. The two calls are not ordered against each other here.
 */
package com.evvivik.onboarding.viewmodels

import androidx.lifecycle.MutableLiveData

import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.onboarding.models.OnBoardingConstants
import com.evvivik.onboarding.models.User
import com.evvivik.onboarding.profile.model.UpdateProfileRepo
import com.evvivik.shared.viewmodel.BaseViewModel

class SplashViewModel constructor(private val hearingAssessmentRepo: HearingAssessmentRepo,
                                  private val updateProfileRepo: UpdateProfileRepo) : BaseViewModel() {
    var loginStatusLiveData = MutableLiveData<OnBoardingConstants.AuthStatus>()
    var userLiveData = MutableLiveData<User>()

    fun getCurrentUser() {
        updateProfileRepo.getCurrentUser(userLiveData)
    }

    fun fetchAssessmentValues() {
        hearingAssessmentRepo.fetchAssessmentTaken {
            // True maps to EMAIL_LOGIN_SUCCESS and false to WEBSITE_LOGIN, set through value, so
            // the callback must arrive on the main thread.
            if (it)
                loginStatusLiveData.value = OnBoardingConstants.AuthStatus.EMAIL_LOGIN_SUCCESS
            else loginStatusLiveData.value = OnBoardingConstants.AuthStatus.WEBSITE_LOGIN
        }
    }
}
