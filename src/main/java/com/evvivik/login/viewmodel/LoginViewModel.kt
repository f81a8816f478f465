/*
 * Drives the login screen, covering email and password, Google and Facebook sign-in, subscription
 * lookup, and hearing-assessment checks. Each sign-in path passes the same loginStatusLiveData to
 * LoginRepo, so the view watches one status whatever the provider. Validation errors are posted as
 * string resource ids, and 0 means no error. getSubscriptionValue first gets a fresh Firebase ID
 * token and then calls the subscription repository in viewModelScope. It updates shared state in
 * SubscriptionConstants and ProgramConstants. checkAndUpdateProgramTypeForAssessment reads that
 * subscription state, so its result depends on whether the subscription was fetched first.
 */
package com.evvivik.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.evvivik.R
import com.evvivik.hearingassessment.model.HearingAssessmentHelper
import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.models.parseSubscriptionResponse
import com.evvivik.login.model.LoginRepo
import com.evvivik.onboarding.models.OnBoardingConstants
import com.evvivik.onboarding.models.User
import com.evvivik.onboarding.profile.model.UpdateProfileRepo
import com.evvivik.programs.models.ProgramConstants
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.viewmodel.BaseViewModel
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.evvivik.subsciptions.models.SubscriptionRepo
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import android.util.Log
import kotlinx.coroutines.launch

class LoginViewModel(
    private val loginRepo: LoginRepo,
    private val subscriptionRepo: SubscriptionRepo,
    private val hearingAssessmentRepo: HearingAssessmentRepo,
    private val updateProfileRepo: UpdateProfileRepo
) : BaseViewModel() {
    /**
     * Holds the string resource id of the current email error, or 0 when there is none.
     */
    val emailValidationLiveData = MutableLiveData<Int>()
    val passwordValidationLiveData = MutableLiveData<Int>()

    val subscriptionStateSuccessLiveData = MutableLiveData<Boolean>()
    val assessmentSuccessLiveData = MutableLiveData<Boolean>()

    /**
     * Email, Google and Facebook sign-in all report into this one LiveData.
     */
    var loginStatusLiveData: MutableLiveData<OnBoardingConstants.AuthStatus> = MutableLiveData()
    var userLiveData: MutableLiveData<User> = MutableLiveData()

    fun getCurrentUser() {
        updateProfileRepo.getCurrentUser(userLiveData)
    }

    fun onLoginPressed(email: String, password: String) {
        // Clears both fields first, so an error left from an earlier attempt does not stay on
        // screen when the next attempt fails on the other field.
        setNoErrors()

        if (email.isEmpty()) {
            emailValidationLiveData.value = R.string.enter_email
            return
        }

        if (!Utils.isEmailValid(email)) {
            emailValidationLiveData.value = R.string.invalid_email
            return
        }

        if (password.isEmpty()) {
            passwordValidationLiveData.value = R.string.enter_password
            return
        }

        emailValidationLiveData.value = 0
        passwordValidationLiveData.value = 0

        loginUser(email, password)
    }

    private fun loginUser(email: String, password: String) {
        // Only the email path switches the progress bar on in this class. The Google and Facebook
        // paths leave it unchanged.
        progressBar.value = true
        loginRepo.signInWithEmailAndPassword(
            email,
            password,
            loginStatusLiveData
        )
    }

    fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        loginRepo.firebaseAuthWithGoogle(
            acct,
            loginStatusLiveData,
            OnBoardingConstants.AccountType.GOOGLE
        )
    }


    fun firebaseAuthWithFacebook(accessToken: AccessToken) {
        loginRepo.handleFacebookAccessToken(
            accessToken,
            loginStatusLiveData,
            OnBoardingConstants.AccountType.FACEBOOK
        )
    }

    // Reset errors.
    private fun setNoErrors() {
        emailValidationLiveData.value = 0
        passwordValidationLiveData.value = 0
    }

    fun isHeadPhoneConnected() = Utils.headsetConnectionObserver.headsetConnected()
    fun updateSignInDevice(provider: String) = loginRepo.signInWithAndroidDevice(provider)
    fun registerSignInDevice(provider: String) = loginRepo.registerWithAndroidDevice(provider)

    private val assessmentTakenMutableLiveData = MutableLiveData<Boolean>()
    val assessmentTakenLiveData: LiveData<Boolean>
        get() = assessmentTakenMutableLiveData

    /**
     * Only acts when the helper reports that no hearing assessment has been taken. In that case
     * PRO maps to a tentative STANDARD program and BASIC maps to a tentative BASIC one. Any other
     * subscription state, or a taken assessment, leaves tentativeProgramType unchanged.
     */
    fun checkAndUpdateProgramTypeForAssessment() {
        when {
            !HearingAssessmentHelper.getHearingAssessmentTaken() -> { //check if hearing test is not given
                when {
                    SubscriptionConstants.appSubscriptionState == AppSubscriptionState.PRO -> { //hearing test not given and user is on pro
                        ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.STANDARD

                    }
                    SubscriptionConstants.appSubscriptionState == AppSubscriptionState.BASIC -> {
                        ProgramConstants.tentativeProgramType = ProgramConstants.ProgramType.BASIC

                    }
                }
            }
        }
    }

    /**
     * Ignores the hearingProfile value it receives and re-runs the program-type check once the
     * repository has fetched the assessment values.
     */
    private val fetchAssessmentCallback: (hearingProfile: Int) -> Unit = {
        checkAndUpdateProgramTypeForAssessment()
    }

    fun fetchAssessment() {
        hearingAssessmentRepo.fetchAssessmentValues(
            fetchAssessmentCallback
        )
    }

    fun fetchAssessmentTaken() {
        // postValue queues the update onto the main thread, so the repository may call this
        // callback from any thread.
        hearingAssessmentRepo.fetchAssessmentTaken(callback = {
            assessmentTakenMutableLiveData.postValue(it)
        })
    }

    /**
     * Does nothing when no Firebase user is signed in. It also does nothing when the token task
     * fails or returns a null token. In those cases neither the progress bar nor
     * subscriptionStateSuccessLiveData is updated, so observers receive nothing.
     */
    fun getSubscriptionValue() {
        //Get login token from firebase
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            // Passing true forces a token refresh instead of using a cached one.
            user.getIdToken(true).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val idToken = task.result?.token
                    idToken?.let {
                        // postValue is used because this runs inside the Firebase completion
                        // listener rather than a direct UI call.
                        progressBar.postValue(true)
                        viewModelScope.launch {
                            try {
                                val subScriptionResponse = subscriptionRepo.getSubscriptionValue(it)
                                progressBar.postValue(false)
                                when (subScriptionResponse.isSuccessful) {
                                    true -> {
                                        // The checks and logs that follow read
                                        // SubscriptionConstants after the response has been
                                        // parsed.
                                        parseSubscriptionResponse(subScriptionResponse)
                                        // For a user who is not premium, the saved current program
                                        // is removed from preferences and cleared in memory, so a
                                        // premium-only selection is not kept.
                                        if (!SubscriptionConstants.isPremiumUser) {
                                            EvviVikPref.remove("userCurrentProgram")
                                            ProgramConstants.selectedProgram = null
                                        }
                                        Log.w("CHECK_STATE_FREETRIAL: ", SubscriptionConstants.appSubscriptionState.toString())
                                        Log.w("CHECK_PLATFORM_FREETRIAL: ", SubscriptionConstants.appSubscriptionPlatform.toString())
                                        Log.w("CHECK_IS_PREMIUM: ", SubscriptionConstants.isPremiumUser.toString())
                                        subscriptionStateSuccessLiveData.postValue(
                                            subScriptionResponse.isSuccessful
                                        )
                                    }

                                    false -> subscriptionStateSuccessLiveData.postValue(false)
                                }

                            } catch (e: Exception) {
                                // An exception from the request or from parsing is handled like an
                                // unsuccessful response: the progress bar is hidden and false is
                                // posted.
                                progressBar.postValue(false)
                                subscriptionStateSuccessLiveData.postValue(false)
                            }
                        }
                    }
                }
            }
        }
    }
}
