/*
 * Hosts whichever onboarding step a signed-in user still lacks. A boolean extra on the launching
 * intent picks the first fragment: true opens the headphone-connection step of the assessment, and
 * false or absent opens profile update.
 */
package com.evvivik.onboarding.views

import android.os.Bundle

import com.evvivik.R
import com.evvivik.onboarding.profile.view.UpdateProfileFragment
import com.evvivik.shared.views.BaseActivity
import com.google.firebase.auth.FirebaseAuth

class MissingOnboardingActivity : BaseActivity() {
    companion object {
        const val IS_INITIAL_ASSESSMENT_MISSING = "is_initial_assessment_missing"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_missing_onboarding)
        // A missing extra reads as false, so the profile screen is the default.
        if (intent?.extras?.getBoolean(IS_INITIAL_ASSESSMENT_MISSING) == true) {
            replaceFragment(false, ConnectHeadphonesFragment.newInstance(false), false)
        }else{
            replaceFragment(false, UpdateProfileFragment.newInstance(), false)
        }
    }

    override fun onBackPressed() {
        val mAuth = FirebaseAuth.getInstance()
        if(mAuth.currentUser != null){
            finish()
        }
        super.onBackPressed()
    }

}
