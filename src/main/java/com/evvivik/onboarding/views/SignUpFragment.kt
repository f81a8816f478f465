/*
 * Runs the sign-up screen, which creates an account by email, Google or Facebook and reports the
 * outcome to the hosting activity. Button clicks pass form input, or the result of the Google or
 * Facebook flow, to SignupViewModel. The fragment then reacts only to that view model's LiveData:
 * field errors, the progress flag and a final AuthStatus. Google results come back through
 * onActivityResult under RC_SIGN_IN. Facebook results reach the callback registered in onCreate
 * because every activity result is also forwarded to callbackManager. On a successful sign-up the
 * fragment logs analytics, schedules reminders and calls listener.onSignUp().
 */
package com.evvivik.onboarding.views

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import com.evvivik.R
import com.evvivik.databinding.FragmentSignUpBinding
import com.evvivik.login.view.LoginFragment
import com.evvivik.onboarding.models.OnBoardingConstants.AuthStatus
import com.evvivik.onboarding.models.OnBoardingHelper
import com.evvivik.onboarding.viewmodels.SignupViewModel
import com.evvivik.shared.analytics.AppsFlyerAnalytics
import com.evvivik.shared.analytics.GoogleAnalytics
import com.evvivik.shared.utility.Utils
import com.evvivik.shared.views.BaseActivity
import com.evvivik.shared.views.BaseFragment
import com.evvivik.shared.workers.WorkerConstants.ReminderType
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignUpFragment : BaseFragment<FragmentSignUpBinding>() {
    companion object {
        /**
         * Request code that onActivityResult uses to tell a Google sign-in result apart from other
         * results.
         */
        private const val RC_SIGN_IN = 1

        fun newInstance() = SignUpFragment()
    }

    /**
     * Set in onAttach, so it is non-null while the fragment is attached.
     */
    private var listener: SignUpFragmentListener? = null
    private val viewModel by viewModel<SignupViewModel>()

    private var mGoogleSignInClient: GoogleSignInClient? = null
    private var callbackManager: CallbackManager? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSignUpBinding {
        return FragmentSignUpBinding::inflate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails at attach time, so the later
        // listener?. calls never meet a wrong host type.
        if (context is SignUpFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement SignUpFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), OnBoardingHelper.gso)
        // Registering here, before any click, means the callback is in place before a Facebook
        // login can return a result.
        initFbCallBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTermsConditionText()
        setListeners()
        bindObservers()
    }

    private fun bindObservers() {
        viewModel.firstNameErrorLiveData.observe(viewLifecycleOwner, {
            // A message id of 0 means no error; setError then clears all four fields, not only
            // this one.
            setError(binding.tiFirstName, it)
        })
        viewModel.emailErrorLiveData.observe(viewLifecycleOwner, {
            setError(binding.tiEmail, it)
        })
        viewModel.passwordErrorLiveData.observe(viewLifecycleOwner, {
            setError(binding.tiPassword, it)
        })
        viewModel.progressBar.observe(viewLifecycleOwner, {
            if (it) showProgress() else hideProgress()
        })
        viewModel.createUserStatusLiveData.observe(viewLifecycleOwner, { authStatus ->
            hideProgress()
            handleAuthStatus(authStatus)
        })
    }

    private fun initFbCallBack() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance()
            .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    // Progress stays visible until the view model posts createUserStatusLiveData.
                    viewModel.firebaseAuthWithFacebook(result.accessToken)
                }

                override fun onCancel() {
                    hideProgress()
                    Toast.makeText(
                        context,
                        getString(R.string.fb_cancel),
                        Toast.LENGTH_LONG
                    ).show()
                }

                override fun onError(error: FacebookException) {
                    hideProgress()
                    Toast.makeText(
                        context,
                        getString(R.string.fb_error),
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
        // Ends any Facebook session left over from earlier, so the next login starts without that
        // account.
        LoginManager.getInstance().logOut()
    }

    private fun handleAuthStatus(authStatus: AuthStatus?) {
        // All three success branches do the same steps and differ only in the provider label. A
        // null status falls into else and shows the generic failure message.
        when (authStatus) {
            AuthStatus.EMAIL_CREATED_SUCCESS -> {
                context?.apply {
                    GoogleAnalytics.logSignUpEvent(this, "email")
                    AppsFlyerAnalytics.logCompleteRegistrationEvent(this, "Email")
                }
                updateSignUpDevice("email")
                // Schedules two reminders, one 2 days and one 15 days from now, each with its own
                // ReminderType.
                viewModel.startWorker(Utils.getDaysAfter(2), ReminderType.TWO_DAYS_REMINDER)
                viewModel.startWorker(Utils.getDaysAfter(15), ReminderType.FIFTEEN_DAYS_REMINDER)
                listener?.onSignUp()
            }
            AuthStatus.GOOGLE_CREATED_SUCCESS -> {
                context?.apply {
                    GoogleAnalytics.logSignUpEvent(this, "google")
                    AppsFlyerAnalytics.logCompleteRegistrationEvent(this, "Google")
                }
                updateSignUpDevice("google")
                viewModel.startWorker(Utils.getDaysAfter(2), ReminderType.TWO_DAYS_REMINDER)
                viewModel.startWorker(Utils.getDaysAfter(15), ReminderType.FIFTEEN_DAYS_REMINDER)
                listener?.onSignUp()
            }
            AuthStatus.FACEBOOK_CREATED_SUCCESS -> {
                context?.apply {
                    GoogleAnalytics.logSignUpEvent(this, "facebook")
                    AppsFlyerAnalytics.logCompleteRegistrationEvent(this, "Facebook")
                }
                updateSignUpDevice("facebook")
                viewModel.startWorker(Utils.getDaysAfter(2), ReminderType.TWO_DAYS_REMINDER)
                viewModel.startWorker(Utils.getDaysAfter(15), ReminderType.FIFTEEN_DAYS_REMINDER)
                listener?.onSignUp()
            }
            AuthStatus.USER_EXISTS -> {
                Toast.makeText(activity, "User already exists", Toast.LENGTH_SHORT).show()
            }
            AuthStatus.INVALID_CREDENTIALS -> {
                Toast.makeText(activity, "Invalid credentials", Toast.LENGTH_SHORT).show()
            }
            AuthStatus.FAILED -> {
                Toast.makeText(activity, "Signup failed", Toast.LENGTH_SHORT).show()
            }
            else -> {
                Toast.makeText(activity, "Signup failed", Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * messageId is a string resource id. Setting error on a TextInputLayout also turns its error
     * display on, and setNoErrors turns that off again.
     */
    private fun setError(view: TextInputLayout, messageId: Int) {
        if (messageId != 0) {
            view.error = (resources.getString(messageId))
        } else {
            setNoErrors()
        }
    }

    private fun setNoErrors() {
        binding.tiFirstName.isErrorEnabled = false
        binding.tiLastName.isErrorEnabled = false
        binding.tiEmail.isErrorEnabled = false
        binding.tiPassword.isErrorEnabled = false
    }

    private fun setResponseErrorState(messageId: Int) {
        binding.tiFirstName.error = " "
        binding.tiEmail.error = " "
        binding.tiPassword.error = " "
        Toast.makeText(activity, resources.getString(messageId), Toast.LENGTH_LONG).show()
    }

    private fun setListeners() {
        binding.signUpButton.setOnClickListener {
            viewModel.onSignUpPressed(
                binding.etFirstName.text.toString().trim(),
                binding.etLastName.text.toString().trim(),
                binding.etEmail.text.toString().trim(),
                binding.etPassword.text.toString().trim()
            )
        }
        binding.signupBack.setOnClickListener {
            listener?.onSignUpBack()
        }
        binding.haveAccount.setOnClickListener {
            (activity as BaseActivity).replaceFragment(true, LoginFragment.newInstance(), true)
        }
        binding.btGoogleSignIn.setOnClickListener {
            googleSignIn()
        }
        binding.btnLoginFB.setOnClickListener() {
            // Progress is shown before the login starts. The onCancel and onError callbacks hide
            // it; on success the auth status observer hides it.
            showProgress()
            callbackManager?.let {
                // Passing this fragment makes the Facebook result come back through this
                // fragment's onActivityResult, where it reaches callbackManager.
                LoginManager.getInstance().logInWithReadPermissions(
                    this,
                    it,
                    listOf("public_profile", "email")
                )
            }
        }
    }


    private fun googleSignIn() {
        showProgress()
        val signInIntent = mGoogleSignInClient?.signInIntent
        // The result arrives in onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent!!, RC_SIGN_IN)
    }

    private fun updateSignUpDevice(provider: String) {
        viewModel.updateSignUpDevice(provider)
    }

    interface SignUpFragmentListener {
        fun onSignUp()
        fun onSignUpBack()
    }

    /**
     * Both providers share this entry point. A Google result is found by its request code, and
     * every result is also handed to callbackManager, which ignores results that are not from
     * Facebook.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            handleResultOnGoogleSignIn(data)
        }
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleResultOnGoogleSignIn(data: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, so both of those
            // cases take the catch branch.
            val account = task.getResult(ApiException::class.java)!!
            // On success the progress indicator stays shown until the view model reports an
            // AuthStatus.
            viewModel.firebaseAuthWithGoogle(account)
        } catch (e: ApiException) {
            hideProgress()
            Toast.makeText(activity, "Google Sign In failed", Toast.LENGTH_SHORT).show()
        }
    }

    private fun setTermsConditionText() {
        val spannableString =
            SpannableString(getString(R.string.i_agree_to_terms_conditions_and_privacy_policy))
        // Both clickable spans draw in the same colour with no underline. They differ only in
        // which page onClick opens.
        val clickableSpanTermsAndConditions = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openTermsAndConditions()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The colour is set only while the fragment has a context. When detached, the text
                // keeps the default link colour from super.updateDrawState.
                context?.apply {
                    ds.color = ContextCompat.getColor(this, R.color.cornflower_blue)
                }
                ds.isUnderlineText = false
            }
        }

        val clickableSpanPrivacyPolicy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openPrivacyPolicy()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                context?.apply {
                    ds.color = ContextCompat.getColor(this, R.color.cornflower_blue)
                }
                ds.isUnderlineText = false
            }
        }

        // Bolds the characters just before the terms link, from index 28 up to index 42.
        val boldSpan = StyleSpan(Typeface.BOLD)

        // Fixed character ranges inside the agreement text
        spannableString.setSpan(clickableSpanTermsAndConditions, 42, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // End indexes are exclusive, so the terms link covers 20 characters (42 to 61) and the
        // privacy link covers 14 (67 to 80). If the string resource changes, or a locale's text is
        // shorter than 81 characters, the spans cover the wrong words or setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(clickableSpanPrivacyPolicy, 67, 81, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(boldSpan, 28, 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.textViewTermsCondition.text = spannableString
        // Without LinkMovementMethod, the TextView does not pass taps to ClickableSpan.onClick.
        binding.textViewTermsCondition.movementMethod = LinkMovementMethod.getInstance()

    }

}
