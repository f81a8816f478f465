/*
 * Runs the login screen for email and password, Google and Facebook sign-in, handing each attempt
 * to LoginViewModel and steering navigation from the LiveData it publishes. Google results come
 * back through onActivityResult with request code 1, and Facebook results come through the
 * CallbackManager callback; both pass their token or account to the view model. An AuthStatus on
 * loginStatusLiveData then decides what follows. A returning login fetches the assessment flag,
 * which either loads the user (leading to home or profile update) or opens the headphones screen.
 * A new account goes to the medical disclaimer, and a website login first fetches the
 * subscription. The host activity must implement LoginFragmentListener and be a BaseActivity.
 */
package com.evvivik.login.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import com.evvivik.R
import com.evvivik.databinding.FragmentLoginBinding
import com.evvivik.home.views.HomeActivity
import com.evvivik.login.viewmodel.LoginViewModel
import com.evvivik.onboarding.models.OnBoardingConstants
import com.evvivik.onboarding.models.OnBoardingHelper
import com.evvivik.onboarding.profile.view.UpdateProfileFragment
import com.evvivik.onboarding.views.ConnectHeadphonesFragment
import com.evvivik.onboarding.views.MedicalDisclaimerFragment
import com.evvivik.shared.analytics.AppsFlyerAnalytics
import com.evvivik.shared.analytics.GoogleAnalytics
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.showToast
import com.evvivik.shared.views.BaseActivity
import com.evvivik.shared.views.BaseFragment
import com.facebook.AccessToken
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

class LoginFragment : BaseFragment<FragmentLoginBinding>() {

    /**
     * Obtained through Koin's viewModel delegate, so it is created on first access and kept across
     * configuration changes of this fragment.
     */
    private val viewModel: LoginViewModel by viewModel()

    /**
     * Set to the host activity in onAttach and cleared in onDetach, so the back click reaches the
     * host only while attached.
     */
    private var listener: LoginFragmentListener? = null
    /**
     * Created in onCreate and fed every activity result from onActivityResult, which lets the
     * Facebook SDK deliver its result to the callback registered in initFbCallBack.
     */
    private var callbackManager: CallbackManager? = null

    /**
     * Built in onCreate from the shared sign-in options in OnBoardingHelper; googleSignIn
     * dereferences it with !!, so it must not run before onCreate.
     */
    private var mGoogleSignInClient: GoogleSignInClient? = null

    companion object {
        fun newInstance(): LoginFragment = LoginFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGoogleSignInClient = GoogleSignIn.getClient(activity as Activity, OnBoardingHelper.gso)
        initFbCallBack()

    }

    /**
     * Logs out any existing Facebook session and clears stored preferences first, so each screen
     * visit starts without a leftover token. It then registers the callback that carries a
     * successful login into the view model.
     */
    private fun initFbCallBack() {
        callbackManager = CallbackManager.Factory.create()
        if (AccessToken.getCurrentAccessToken() != null) {
            EvviVikPref.clear()
            LoginManager.getInstance().logOut()
        }
        LoginManager.getInstance().registerCallback(callbackManager!!,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    // Progress is not hidden here; the loginStatusLiveData observer hides it once
                    // Firebase authentication reports an AuthStatus.
                    viewModel.firebaseAuthWithFacebook(result.accessToken)
                }
                override fun onCancel() {
                    hideProgress()
                    Toast.makeText(context, getString(R.string.fb_cancel), Toast.LENGTH_LONG).show()
                }
                override fun onError(error: FacebookException) {
                    hideProgress()
                    showToast(getString(R.string.fb_error) + "  " + error)
                }
            })
    }

    /**
     * Supplies the generated binding inflate function that BaseFragment uses to create the view
     * binding.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoginBinding =
        FragmentLoginBinding::inflate


    /**
     * Fails fast with a RuntimeException if the host does not implement LoginFragmentListener,
     * instead of silently ignoring back clicks later.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginFragmentListener) {
            listener = context
        } else throw RuntimeException("$context must implement LoginFragmentListener")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setWelcomeText()
        setListeners()
        bindObservers()
    }

    private fun setWelcomeText() {
        val spannable = SpannableString(getString(R.string.welcome))
        // The span covers indices 0 to 6, the first seven characters of the welcome string; a
        // shorter string would make setSpan throw IndexOutOfBoundsException.
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#F76860")), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvWelcomeBack.text = spannable
    }

    private fun bindObservers() {

        // Both validation streams carry a string resource id, where 0 means the field is valid.
        viewModel.emailValidationLiveData.observe(viewLifecycleOwner, Observer {
            setError(binding.tiEmail, it)
        })
        viewModel.passwordValidationLiveData.observe(viewLifecycleOwner, Observer {
            setError(binding.tiPassword, it)
        })
        viewModel.progressBar.observe(viewLifecycleOwner, Observer {
            if (it) {
                showProgress()
            } else hideProgress()
        })
        // A birth_year of 0 or an empty gender counts as an incomplete profile and opens
        // UpdateProfileFragment; any other user goes straight to home.
        viewModel.userLiveData.observe(viewLifecycleOwner, Observer { user ->
            if (user.birth_year == 0 || user.gender == "") {
                (activity as BaseActivity).replaceFragment(false, UpdateProfileFragment.newInstance(), true)
            } else {
                openHome()
            }
        })

        // True leads to getCurrentUser, whose result arrives at userLiveData above; false or null
        // starts onboarding at ConnectHeadphonesFragment.
        viewModel.assessmentTakenLiveData.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                viewModel.getCurrentUser()
            } else {
                (activity as BaseActivity).replaceFragment(
                    false,
                    ConnectHeadphonesFragment.newInstance(false),
                    true
                )
            }
        })

        viewModel.loginStatusLiveData.observe(viewLifecycleOwner, Observer {
            // WEBSITE_LOGIN keeps the spinner visible because a subscription fetch follows; that
            // path hides it in the subscriptionStateSuccessLiveData observer.
            if (it != OnBoardingConstants.AuthStatus.WEBSITE_LOGIN) {
                hideProgress()
            }
            handleAuthStatus(it)
        })

        // End of the website login path: fetch the assessment, open the medical disclaimer, record
        // the device under "email" and log the login events.
        viewModel.subscriptionStateSuccessLiveData.observe(viewLifecycleOwner, Observer {
            hideProgress()
            viewModel.fetchAssessment()
            startOnBoardingFlow()
            updateSignInDevice("email")
            context?.let { context ->
                GoogleAnalytics.logLoginEvent(context, "email")
                AppsFlyerAnalytics.logLoginEvent(context)
            }
        })
    }

    /**
     * A null or unlisted status falls through to the else branch and shows the generic failure
     * toast.
     */
    private fun handleAuthStatus(authStatus: OnBoardingConstants.AuthStatus?) {
        when (authStatus) {
            OnBoardingConstants.AuthStatus.EMAIL_LOGIN_SUCCESS -> {
                Log.w("CHECK_", "EMAIL_LOGIN_SUCCESS")
                // Continues the chain at assessmentTakenLiveData, which chooses between loading
                // the user and starting onboarding.
                viewModel.fetchAssessmentTaken()
                updateSignInDevice("email")
                context?.let { context ->
                    GoogleAnalytics.logLoginEvent(context, "email")
                    AppsFlyerAnalytics.logLoginEvent(context)
                }
            }
            OnBoardingConstants.AuthStatus.WEBSITE_LOGIN -> {
                Log.w("CHECK_", "WEBSITE_LOGIN")
                viewModel.getSubscriptionValue()
            }
            OnBoardingConstants.AuthStatus.GOOGLE_LOGIN_SUCCESS -> {
                Log.w("CHECK_", "GOOGLE_LOGIN_SUCCESS")
                viewModel.fetchAssessmentTaken()
                updateSignInDevice("google")
                context?.let { context ->
                    GoogleAnalytics.logLoginEvent(context, "google")
                    AppsFlyerAnalytics.logLoginEvent(context)
                }
            }
            OnBoardingConstants.AuthStatus.FACEBOOK_LOGIN_SUCCESS -> {
                Log.w("CHECK_", "FACEBOOK_LOGIN_SUCCESS")
                viewModel.fetchAssessmentTaken()
                updateSignInDevice("facebook")
                context?.let { context ->
                    GoogleAnalytics.logLoginEvent(context, "facebook")
                    AppsFlyerAnalytics.logLoginEvent(context)
                }
            }
            // Newly created accounts register the device instead of updating it, log a sign-up
            // rather than a login, and skip the assessment check.
            OnBoardingConstants.AuthStatus.FACEBOOK_CREATED_SUCCESS -> {
                startOnBoardingFlow()
                registerSignInDevice("facebook")
                context?.let { context ->
                    GoogleAnalytics.logSignUpEvent(context, "facebook")
                    AppsFlyerAnalytics.logCompleteRegistrationEvent(context, "Facebook")
                }
            }
            OnBoardingConstants.AuthStatus.GOOGLE_CREATED_SUCCESS -> {
                startOnBoardingFlow()
                registerSignInDevice("google")
                context?.let { context ->
                    GoogleAnalytics.logSignUpEvent(context, "google")
                    AppsFlyerAnalytics.logCompleteRegistrationEvent(context, "Google")
                }
            }
            OnBoardingConstants.AuthStatus.INVALID_USER -> {
                Toast.makeText(activity, "User does not exist, Please sign up", Toast.LENGTH_SHORT).show()
            }
            OnBoardingConstants.AuthStatus.INVALID_CREDENTIALS -> {
                Toast.makeText(activity, "Invalid credentials", Toast.LENGTH_SHORT).show()
            }
            OnBoardingConstants.AuthStatus.FAILED -> {
                Toast.makeText(activity, "Login failed", Toast.LENGTH_SHORT).show()
            }

            // Shown when the email already belongs to an account that uses another sign-in
            // provider.
            OnBoardingConstants.AuthStatus.ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL -> {
                val errorMessage = getString(R.string.login_error_incorrect_provider)
                showToast(errorMessage)
            }

            else -> {
                Toast.makeText(activity, "Login failed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Finishing the activity removes the login screen from the back stack, so Back from home does
     * not return here.
     */
    private fun openHome() {
        startActivity(Intent(context, HomeActivity::class.java))
        activity?.finish()
    }

    /**
     * Casts the host to BaseActivity, which throws ClassCastException if the host is any other
     * activity.
     */
    private fun startOnBoardingFlow() {
        (activity as BaseActivity).replaceFragment(false, MedicalDisclaimerFragment.newInstance(), true)
    }

    /**
     * A zero id disables errors on both the email and password fields, not only on view; for
     * example, a valid email clears a password error that is still shown.
     */
    private fun setError(view: TextInputLayout, messageId: Int) {
        if (messageId != 0) {
            view.error = getString(messageId)
        } else setNoErrors()
    }

    private fun setNoErrors() {
        binding.tiEmail.isErrorEnabled = false
        binding.tiPassword.isErrorEnabled = false
    }

    private fun setListeners() {
        binding.btnLogin.setOnClickListener {
            // Both fields are trimmed before validation, so surrounding spaces never reach the
            // view model.
            val email = binding.tiEmail.editText?.text.toString().trim()
            val password = binding.tiPassword.editText?.text.toString().trim()
            viewModel.onLoginPressed(email, password)
        }
        binding.ivBack.setOnClickListener { listener?.onLoginBack() }
        binding.btGoogleSignIn.setOnClickListener { googleSignIn() }
        binding.tvForgetPassword.setOnClickListener {
            activity?.let {
                ForgotPasswordDialogFragment.newInstance().show(it.supportFragmentManager, "forgotPassword")
            }
        }
        binding.btnLoginFB.setOnClickListener {
            // The spinner is shown before the Facebook dialog opens; the callback's onCancel and
            // onError are what hide it.
            showProgress()
            callbackManager?.let {
                LoginManager.getInstance().logInWithReadPermissions(this, it, listOf("public_profile", "email"))
            }
        }

    }

    private fun googleSignIn() {
        showProgress()
        val signInIntent = mGoogleSignInClient?.signInIntent
        // Request code 1 must match the check in onActivityResult, or the Google result is never
        // handled.
        startActivityForResult(signInIntent!!, 1)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is also passed to callbackManager, which acts only on Facebook's own
        // request codes.
        if (requestCode == 1) handleResultOnGoogleSignIn(data)
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleResultOnGoogleSignIn(data: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        try {
            // Google Sign In was successful, authenticate with Firebase
            val account = task.getResult(ApiException::class.java)
            viewModel.firebaseAuthWithGoogle(account!!)
        } catch (e: ApiException) {
            hideProgress()
            Toast.makeText(activity, "Google Sign In failed", Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateSignInDevice(provider: String) {
        // Used after logins to existing accounts, with the provider name that was used.
        viewModel.updateSignInDevice(provider)
    }

    private fun registerSignInDevice(provider: String) {
        // Used only after a new account is created through Google or Facebook.
        viewModel.registerSignInDevice(provider)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Implemented by the host activity; onLoginBack is called when the back icon is tapped.
     */
    interface LoginFragmentListener {
        fun onLoginBack()
    }
}
