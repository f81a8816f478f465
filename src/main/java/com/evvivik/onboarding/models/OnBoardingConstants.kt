package com.evvivik.onboarding.models

object OnBoardingConstants {

    /**
     * Outcome of a sign-up, log-in or password-reset request, posted by SignUpRepo and LoginRepo
     * (and by SplashViewModel at app start) and read by the screens to pick the next step.
     */
    enum class AuthStatus {
        // Signed in and an assessment is already on record
        EMAIL_LOGIN_SUCCESS,
        // Signed in but no assessment on record (account made on the website)
        WEBSITE_LOGIN,
        GOOGLE_LOGIN_SUCCESS,
        FACEBOOK_LOGIN_SUCCESS,
        // A new users/{uid} document was written for this provider
        EMAIL_CREATED_SUCCESS,
        GOOGLE_CREATED_SUCCESS,
        FACEBOOK_CREATED_SUCCESS,
        // Sign-up for an account that already exists
        USER_EXISTS,
        INVALID_CREDENTIALS,
        // No account for this email (sign-in or password reset)
        INVALID_USER,
        ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL,
        RESET_PASSWORD_SUCCESS,
        FAILED
    }

    /**
     * How the account signs in. SignUpRepo.saveUserInFireStore switches over all three values
     * without an else branch, so a new value must be handled there too.
     */
    enum class AccountType {
        EMAIL_PASSWORD,
        GOOGLE,
        FACEBOOK
    }
}
