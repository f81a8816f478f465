/*
 * Shows the splash screen, then routes the user to the first real screen. Two delayed callbacks on
 * one main-thread handler drive it. At 500 ms the layout is shown and view-model observers are
 * bound, and at 3000 ms the Firebase sign-in state is checked. Signed-out users go to the welcome
 * screen, and signed-in users are routed by the observers to home or to the missing onboarding
 * step.
 */
package com.evvivik.onboarding.views

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import com.evvivik.R
import com.evvivik.databinding.ActivitySplashBinding
import com.evvivik.home.views.HomeActivity
import com.evvivik.onboarding.models.OnBoardingConstants
import com.evvivik.onboarding.viewmodels.SplashViewModel
import com.evvivik.shared.views.BaseActivity
import com.google.firebase.auth.FirebaseAuth

import io.branch.referral.Branch
import io.branch.referral.BranchError

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseActivity() {
    private lateinit var binding: ActivitySplashBinding
    private val viewModel: SplashViewModel by viewModel()

    private val activityLaunchDelay:Long = 3000
    private val splashScreenDelay:Long = 500
    /** Runs both delays, so leaving the splash before they elapse cancels them (onDestroy). */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate, as the splash-screen API requires, so the post-splash
        // theme is in place when BaseActivity builds its dialogs.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        // Observers are bound in this earlier callback, so they are registered before
        // launchFirstActivity asks the view model for data 2500 ms later.
        handler.postDelayed({
            setContentView(binding.root)
            setWelcomeText()
            bindObservers()
        }, splashScreenDelay)

        handler.postDelayed({
            launchFirstActivity()
        }, activityLaunchDelay)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun setWelcomeText() {
        val textForeground = SpannableString(getString(R.string.welcome_to))
        // The colour covers characters 0 to 12 of the welcome string, so that string must be at
        // least 13 characters long or setSpan throws.
        textForeground.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(applicationContext, R.color.bitter_sweet_red)),
            0,
            13,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvWelcomeText.text = textForeground

    }

    /**
     * As a singleton object it holds no reference to the activity, and the callback only logs the
     * link parameters or the error.
     */
    object branchListener: Branch.BranchReferralInitListener {
        override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
            if (error == null) {
                Log.i("BRANCH SDK", referringParams.toString())
            } else {
                Log.e("BRANCH SDK", error.message)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start and passes the launching intent's data URI to the Branch session.
        val branch = Branch.sessionBuilder(this).withCallback(branchListener)
        branch.withData( intent?.data).init()
    }

    private fun bindObservers() {
        viewModel.userLiveData.observe(this) {
            val intent: Intent
            // A profile counts as complete only with a non-zero birth year and a non-empty gender.
            // For example, birth_year 0 sends the user to MissingOnboardingActivity with the flag
            // false, which opens profile update.
            if(it.birth_year != 0 && it.gender != ""){
                intent = Intent(this, HomeActivity::class.java)
            }else{
                intent = Intent(this, MissingOnboardingActivity::class.java)
                intent.putExtra(MissingOnboardingActivity.IS_INITIAL_ASSESSMENT_MISSING, false)
            }
            startActivity(intent)
            finish()
        }
        viewModel.loginStatusLiveData.observe(this) {
            // Website-login accounts skip the user fetch and go straight to the assessment step.
            // Any other status requests the current user, whose result arrives through
            // userLiveData above.
            if (it == OnBoardingConstants.AuthStatus.WEBSITE_LOGIN) {
                val intent = Intent(this, MissingOnboardingActivity::class.java)
                intent.putExtra(MissingOnboardingActivity.IS_INITIAL_ASSESSMENT_MISSING, true)
                startActivity(intent)
                finish()
            } else {
                viewModel.getCurrentUser()
            }

        }
    }

    private fun launchFirstActivity() {
        val mAuth = FirebaseAuth.getInstance()

        if (mAuth.currentUser == null) {
            val intent = Intent(this, WelcomeActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            viewModel.fetchAssessmentValues()
        }

    }


}
