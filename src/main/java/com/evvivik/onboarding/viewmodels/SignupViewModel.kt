/*
 * Validates the email sign-up form in a fixed order and stops at the first failure, posting a
 * string resource id to that field's error LiveData. Input that passes every check goes to the
 * repository's createUser. Google and Facebook sign-ins skip validation and go straight to the
 * repository. All three paths report through createUserStatusLiveData. startWorker separately
 * queues a one-off reminder job with WorkManager.
 */
package com.evvivik.onboarding.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.evvivik.EvviVikApp
import com.evvivik.R
import com.evvivik.onboarding.models.OnBoardingConstants
import com.evvivik.onboarding.models.SignUpRepo
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.viewmodel.BaseViewModel
import com.evvivik.shared.workers.DailyWorker
import com.evvivik.shared.workers.WorkerConstants
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

import java.util.Calendar
import java.util.concurrent.TimeUnit

class SignupViewModel constructor(private val signUpRepo: SignUpRepo) : BaseViewModel() {
    /**
     * Each error LiveData holds a string resource id, or 0 for no error, and starts at 0 so
     * nothing shows before the first submit.
     */
    var firstNameErrorLiveData: MutableLiveData<Int> = MutableLiveData(0)
    var emailErrorLiveData: MutableLiveData<Int> = MutableLiveData(0)
    var passwordErrorLiveData: MutableLiveData<Int> = MutableLiveData(0)
    val successLiveData = MutableLiveData<Boolean>()
    var createUserStatusLiveData = MutableLiveData<OnBoardingConstants.AuthStatus>()

    fun onSignUpPressed(firstName: String, lastName: String, email: String, password: String) {
        // Clearing first removes stale messages on resubmit, so at most one field shows an error
        // afterwards.
        setNoErrors()
        if (firstName.isEmpty()) {
            firstNameErrorLiveData.value = R.string.enter_name
            return
        }
        if (email.isEmpty()) {
            emailErrorLiveData.value = R.string.enter_email
            return
        }
        if (!Utils.isEmailValid(email)) {
            emailErrorLiveData.value = R.string.invalid_email
            return
        }
        if (password.isEmpty()) {
            passwordErrorLiveData.value = R.string.enter_password
            return
        }
        // A five-character password such as "abc12" is rejected, while six characters pass.
        if (password.length < 6) {
            passwordErrorLiveData.value = R.string.password_length_error
            return
        }
        createUser(firstName, lastName, email, password)
    }


    private fun createUser(firstName: String, lastName: String, email: String, password: String) {
        // Only the email path turns on the progress bar; the Google and Facebook calls below leave
        // it unchanged.
        progressBar.value = true
        signUpRepo.createUser(firstName, lastName, email, password, createUserStatusLiveData, OnBoardingConstants.AccountType.EMAIL_PASSWORD)
    }

    fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        signUpRepo.firebaseAuthWithGoogle(acct, createUserStatusLiveData, OnBoardingConstants.AccountType.GOOGLE)
    }

    fun firebaseAuthWithFacebook(accessToken: AccessToken) {
        signUpRepo.handleFacebookAccessToken(accessToken, createUserStatusLiveData, OnBoardingConstants.AccountType.FACEBOOK)
    }

    // 0 means no error is shown
    private fun setNoErrors() {
        firstNameErrorLiveData.value = 0
        emailErrorLiveData.value = 0
        passwordErrorLiveData.value = 0
    }

    fun updateSignUpDevice(provider: String) {
        signUpRepo.signUpWithAndroidDevice(provider)
    }

    fun startWorker(dueDate: Calendar, workerType: WorkerConstants.ReminderType) {
        // FIFTEEN_DAYS_REMINDER gets its own tag; every other reminder type shares the two-day
        // tag.
        val tag: String = when (workerType) {
            WorkerConstants.ReminderType.FIFTEEN_DAYS_REMINDER -> "fifteen_days_notification"
            else -> "two_days_notification"
        }
        val inputData = Data.Builder()
                .putString("workerType", workerType.toString()).build()
        // The delay is Utils.getTimeDiff(dueDate) read as milliseconds, so the job waits that long
        // before DailyWorker runs with the type string as input.
        val request = OneTimeWorkRequest.Builder(DailyWorker::class.java)
                .setInitialDelay(Utils.getTimeDiff(dueDate), TimeUnit.MILLISECONDS)
                .setInputData(inputData).addTag(tag).build()
        // The unique name is the enum name, so REPLACE cancels a pending request of the same type
        // and leaves one per type, while different types run side by side.
        WorkManager.getInstance(EvviVikApp.appContext)
                .enqueueUniqueWork(workerType.name,
                        ExistingWorkPolicy.REPLACE, request)
    }

}
