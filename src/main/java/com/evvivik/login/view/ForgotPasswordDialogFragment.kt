/*
 * Runs a dialog where the user enters an email to request a password reset. Each press of submit
 * passes the trimmed email text to the view model, which answers through three LiveData streams: a
 * validation message resource, a progress flag and an auth status. A success status switches the
 * dialog to a confirmation state by hiding the input and relabelling the submit button. From then
 * on the label itself is the state checked, so submit only dismisses. Any other status shows a
 * toast and leaves the form open for another try.
 */
package com.evvivik.login.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.evvivik.R
import com.evvivik.databinding.ForgotPasswordBinding
import com.evvivik.login.viewmodel.ForgotPasswordViewModel
import com.evvivik.onboarding.models.OnBoardingConstants
import com.evvivik.shared.views.BaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordDialogFragment :
    BaseDialogFragment<ForgotPasswordBinding>() {


    companion object {
        fun newInstance(): ForgotPasswordDialogFragment {
            return ForgotPasswordDialogFragment()
        }
    }

    /**
     * Koin supplies this view model lazily, on first access.
     */
    private val viewModel by viewModel<ForgotPasswordViewModel>()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ForgotPasswordBinding =
        ForgotPasswordBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        bindObservers()
    }

    private fun setListeners() {
        binding.backForgotPassword.setOnClickListener {
            dismiss()
        }
        binding.submitForgotPassword.setOnClickListener {
            // Once the button reads as back-to-login, a second press closes the dialog instead of
            // sending a new reset request.
            if (isBackLogin())
                dismiss()
            else
                viewModel.submitPressed(binding.etEmailForgotPassword.text.toString().trim())
        }
    }

    private fun bindObservers() {
        // The emitted value is a string resource id, resolved to text here.
        viewModel.emailValidationLiveData.observe(this) {
            val error = getString(it)
            setEmailError(error)
        }
        viewModel.progressBar.observe(this) {
            if (it)
                showProgress()
            else
                hideProgress()
        }
        // Progress is hidden and the field error cleared for every outcome, so a failed attempt
        // still drops an earlier validation message.
        viewModel.forgotPasswordLiveData.observe(this) {
            hideProgress()
            setNoError()
            handleAuthStatus(it)
        }
    }

    private fun setEmailError(errorMessage: String) {
        binding.tiEmailForgotPassword.error = errorMessage
    }

    private fun setNoError() {
        binding.tiEmailForgotPassword.isErrorEnabled = false
    }

    private fun updateUI() {
        binding.submitForgotPassword.text = getString(R.string.back_to_login)
        // With GONE the email field also takes no layout space, leaving only the sent message and
        // the button.
        binding.tiEmailForgotPassword.visibility = View.GONE
        binding.tvEmailLink.text = getString(R.string.email_sent)
        binding.tvEmailLink.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.dark_text_color
            )
        )
    }

    // After a successful reset the submit button is relabelled to lead back to login
    private fun isBackLogin(): Boolean {
        return binding.submitForgotPassword.text == getString(R.string.back_to_login)
    }

    private fun handleAuthStatus(authStatus: OnBoardingConstants.AuthStatus?) {
        when (authStatus) {
            OnBoardingConstants.AuthStatus.RESET_PASSWORD_SUCCESS -> {
                updateUI()
            }
            OnBoardingConstants.AuthStatus.INVALID_USER -> {
                Toast.makeText(activity, getString(R.string.no_user), Toast.LENGTH_LONG).show()
            }
            OnBoardingConstants.AuthStatus.FAILED -> {
                Toast.makeText(activity, getString(R.string.error_occurred), Toast.LENGTH_LONG)
                    .show()
            }
            else -> {
                Toast.makeText(activity, getString(R.string.error_occurred), Toast.LENGTH_LONG)
                    .show()
            }
        }

    }
}
