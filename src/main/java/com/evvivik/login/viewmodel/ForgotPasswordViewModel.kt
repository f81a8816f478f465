/*
 * Checks a forgot-password email and, when it is valid, asks the login repository to send a reset
 * email. Each failed check posts a string resource id and stops. The repository reports the result
 * through forgotPasswordLiveData.
 */
package com.evvivik.login.viewmodel

import androidx.lifecycle.MutableLiveData

import com.evvivik.R
import com.evvivik.login.model.LoginRepo
import com.evvivik.onboarding.models.OnBoardingConstants
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.viewmodel.BaseViewModel

class ForgotPasswordViewModel(private val loginRepo: LoginRepo) : BaseViewModel() {

    val emailValidationLiveData = MutableLiveData<Int>()
    val forgotPasswordLiveData = MutableLiveData<OnBoardingConstants.AuthStatus>()

    fun submitPressed(email: String) {
        if (email.isEmpty()) {
            emailValidationLiveData.value = R.string.enter_email
            return
        }
        if (!Utils.isEmailValid(email)) {
            emailValidationLiveData.value = R.string.invalid_email
            return
        }
        resetPassword(email)
    }

    private fun resetPassword(email: String) {
        // The progress bar is switched on here and is not switched off in this class.
        progressBar.value = true
        loginRepo.sendResetPasswordEmail(email, forgotPasswordLiveData)
    }
}
