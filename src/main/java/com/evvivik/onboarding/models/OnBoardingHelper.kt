package com.evvivik.onboarding.models

import com.evvivik.EvviVikApp
import com.evvivik.R
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

object OnBoardingHelper {

    /**
     * Google Sign-In options shared by sign-up and log-in. The ID token is requested for the
     * OAuth web client id, because both repos build the Firebase credential from acct.idToken;
     * the email is requested because it is stored in users/{uid}. Built on first use, after the
     * application context exists.
     */
    val gso: GoogleSignInOptions by lazy {
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(EvviVikApp.appContext.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
    }
}
