/*
 * Hosts the welcome, sign-up and login screens, receiving their fragments' callbacks and swapping
 * the shown fragment through replaceFragment. From the welcome screen the user goes to sign-up or
 * login. Sign-up leads to the medical disclaimer, then the clinically tested screen, then
 * headphone connection. Each back callback pops the fragment back stack.
 */
package com.evvivik.onboarding.views

import android.os.Bundle
import com.evvivik.R
import com.evvivik.login.view.LoginFragment
import com.evvivik.shared.views.BaseActivity
import com.google.firebase.auth.FirebaseAuth

class WelcomeActivity: BaseActivity(),
    WelcomeFragment.WelcomeFragmentListener,
    MedicalDisclaimerFragment.MedicalFragmentListener,
    ClinicallyTestedFragment.ClinicallyTestedListener,
    LoginFragment.LoginFragmentListener,
    SignUpFragment.SignUpFragmentListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        replaceFragment(false, WelcomeFragment.newInstance(), false)
    }

    override fun onNewHere() {
        replaceFragment(true, SignUpFragment.newInstance(), true)
    }

    override fun onSignUp() {
        replaceFragment(false, MedicalDisclaimerFragment.newInstance(), true)
    }

    override fun onSignUpBack() {
        supportFragmentManager.popBackStack()
    }

    override fun onLogin() {
        replaceFragment(true, LoginFragment.newInstance(), true)
    }

    override fun onMedicalAccept() {
        replaceFragment(true, ClinicallyTestedFragment.newInstance(), true)
    }

    override fun onClinicallyTestedAccept() {
        replaceFragment(false, ConnectHeadphonesFragment.newInstance(false), true)
    }

    override fun onClinicallyTestedBack() {
        supportFragmentManager.popBackStack()
    }

    override fun onLoginBack() {
        supportFragmentManager.popBackStack()
    }

    /**
     * With a signed-in Firebase user the activity is asked to finish, and the default back
     * handling below still runs in either case.
     */
    override fun onBackPressed() {
        val firebaseAuth : FirebaseAuth = FirebaseAuth.getInstance()
        if (firebaseAuth.currentUser != null) {
            finish()
        }
        super.onBackPressed()
    }
}
