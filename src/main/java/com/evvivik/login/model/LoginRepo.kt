/*
 * Signs users in through Firebase Auth with email and password, Google or Facebook, and reports
 * each outcome as an AuthStatus set on a MutableLiveData that the caller passes in. Google and
 * Facebook sign-ins go on to checkUserExists, which reads the user's document in the Firestore
 * "users" collection. If the document exists the call reports a login; if not, saveUserInFireStore
 * creates it and reports an account creation. Auth failures go to setErrorStates, which maps the
 * exception type to a status and, on a user collision, tries to link the new credential to the
 * existing email account. Every step runs in Firebase callbacks, so the status arrives after the
 * public method has returned.
 */
package com.evvivik.login.model

import androidx.lifecycle.MutableLiveData
import com.evvivik.hearingassessment.model.HearingAssessmentRepo
import com.evvivik.onboarding.models.OnBoardingConstants.AccountType
import com.evvivik.onboarding.models.OnBoardingConstants.AuthStatus
import com.evvivik.onboarding.models.User
import com.evvivik.shared.network.apis.ApiInterface
import com.evvivik.shared.utility.Utils
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore

/**
 * The class keeps no state of its own: it fetches the FirebaseAuth and Firestore instances on each
 * call, and only email login asks hearingAssessmentRepo where to go next.
 */
class LoginRepo(
    private val apiInterface: ApiInterface, private val hearingAssessmentRepo: HearingAssessmentRepo
) {


    fun signInWithEmailAndPassword(
        email: String,
        password: String,
        loginLiveData: MutableLiveData<AuthStatus>
    ) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
            .addOnCompleteListener {

                if (it.isSuccessful) {

                    // Email logins skip the Firestore profile check that social logins use. If
                    // fetchAssessmentTaken gives true the status is EMAIL_LOGIN_SUCCESS; if false
                    // it is WEBSITE_LOGIN.
                    hearingAssessmentRepo.fetchAssessmentTaken {
                        if (it) loginLiveData.value = AuthStatus.EMAIL_LOGIN_SUCCESS
                        else loginLiveData.value = AuthStatus.WEBSITE_LOGIN
                    }

                }

            }.addOnFailureListener {
                setErrorStates(it, loginLiveData)

            }
    }


    fun firebaseAuthWithGoogle(
        acct: GoogleSignInAccount,
        authStatusLiveData: MutableLiveData<AuthStatus>,
        accountType: AccountType
    ) {

        // Only the Google ID token is passed; the access-token argument is null.
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnSuccessListener {

            checkUserExists(authStatusLiveData, accountType)

        }.addOnFailureListener {

            setErrorStates(it, authStatusLiveData)
        }

    }

    private fun checkUserExists(
        authStatusLiveData: MutableLiveData<AuthStatus>,
        accountType: AccountType
    ) {

        // currentUser is the account that just signed in. If it is null, the block is skipped and
        // no status is set.
        FirebaseAuth.getInstance().currentUser?.apply {

            FirebaseFirestore.getInstance().collection("users")
                .document(this.uid)
                .get()
                .addOnSuccessListener {

                    if (it.exists()) {

                        // An existing profile means a returning user. Any account type other than
                        // GOOGLE or FACEBOOK reports EMAIL_LOGIN_SUCCESS.
                        when (accountType) {

                            AccountType.GOOGLE -> authStatusLiveData.value = AuthStatus.GOOGLE_LOGIN_SUCCESS

                            AccountType.FACEBOOK -> authStatusLiveData.value = AuthStatus.FACEBOOK_LOGIN_SUCCESS

                            else -> authStatusLiveData.value = AuthStatus.EMAIL_LOGIN_SUCCESS
                        }

                    } else {

                        // No document means this is the first sign-in for this uid, so the profile
                        // is created and the result is reported as a creation, not a login.
                        saveUserInFireStore(authStatusLiveData, accountType)
                    }

                }.addOnFailureListener {

                    // A failed read says nothing about the profile, so nothing is written and the
                    // failure is reported.
                    setErrorStates(it, authStatusLiveData)
                }
        }
    }

    internal fun saveUserInFireStore(
        authStatusLiveData: MutableLiveData<AuthStatus>,
        accountType: AccountType
    ) {
        FirebaseAuth.getInstance().currentUser?.apply {

            // The name is split at the first space, so "Ada Lovelace King" gives "Ada" and
            // "Lovelace King". With no space, "Ada" is the first name and the last name is empty.
            val user =
                User(this.uid, this.displayName?.substringBefore(" "), this.displayName?.substringAfter(" ", ""), this.email)

            // set writes the whole document at users/{uid}. registerWithAndroidDevice and
            // signInWithAndroidDevice use update, which Firestore rejects when the document is
            // missing, so they should run only after this write has succeeded.
            FirebaseFirestore.getInstance().collection("users")
                .document(this.uid)
                .set(user)
                .addOnSuccessListener {

                    when (accountType) {

                        AccountType.GOOGLE -> authStatusLiveData.value = AuthStatus.GOOGLE_CREATED_SUCCESS

                        AccountType.FACEBOOK -> authStatusLiveData.value = AuthStatus.FACEBOOK_CREATED_SUCCESS

                        else -> authStatusLiveData.value = AuthStatus.EMAIL_CREATED_SUCCESS
                    }

                }.addOnFailureListener {

                    // This failure does not go through setErrorStates, so any write error is
                    // reported as FAILED.
                    authStatusLiveData.value = AuthStatus.FAILED
                }
        }
    }

    fun handleFacebookAccessToken(
        token: AccessToken,
        authStatusLiveData: MutableLiveData<AuthStatus>,
        accountType: AccountType
    ) {

        // The Facebook access token string becomes the credential; after sign-in the flow is the
        // same as for Google.
        val credential = FacebookAuthProvider.getCredential(token.token)
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnSuccessListener {

            checkUserExists(authStatusLiveData, accountType)


        }.addOnFailureListener {
            setErrorStates(it, authStatusLiveData)


        }
    }

    private fun setErrorStates(exception: Exception, authStatusLiveData: MutableLiveData<AuthStatus>) {
        // Only a user collision starts more asynchronous work. Every other exception sets its
        // status at once, and unknown types fall back to FAILED.
        when (exception) {

            is FirebaseAuthUserCollisionException -> {

                linkAccount(exception, authStatusLiveData)
            }

            is FirebaseAuthInvalidCredentialsException -> {

                authStatusLiveData.value = AuthStatus.INVALID_CREDENTIALS
            }

            is FirebaseAuthInvalidUserException -> {

                authStatusLiveData.value = AuthStatus.INVALID_USER
            }

            else -> {

                authStatusLiveData.value = AuthStatus.FAILED
            }
        }
    }

    private fun linkAccount(
        exception: FirebaseAuthUserCollisionException,
        authStatusLiveData: MutableLiveData<AuthStatus>
    ) {

        // A collision exception with no email cannot be resolved, so it ends in FAILED.
        exception.email?.let { email ->

            FirebaseAuth.getInstance().fetchSignInMethodsForEmail(email)
                .addOnSuccessListener {

                    // Linking is tried only when the existing account for this email uses the
                    // "password" method. A null method list counts as not containing it.
                    if (it.signInMethods?.let { methods -> "password" in methods } == true) {

                        linkAccountWithSocial(email, exception, authStatusLiveData)
                    } else {

                        setLoginFailed(authStatusLiveData)
                    }

                }.addOnFailureListener {
                    setLoginFailed(authStatusLiveData)
                }

        } ?: run {
            setLoginFailed(authStatusLiveData)

        }
    }

    /**
     * update changes only sign_in_device and provider and leaves the other profile fields as they
     * are. No listener is attached, so the result is not reported.
     */
    fun signInWithAndroidDevice(provider: String) {

        val map = hashMapOf(

            "sign_in_device" to "android",
            "provider" to provider
        )

        FirebaseAuth.getInstance().currentUser?.let { firebaseUser ->

            FirebaseFirestore.getInstance().collection("users")
                .document(firebaseUser.uid)
                .update(map as Map<String, Any>)
        }
    }

    /**
     * On top of the login fields, this records the registration time and country taken from Utils.
     */
    fun registerWithAndroidDevice(provider: String) {

        val map = hashMapOf(

            "sign_in_device" to "android",
            "provider" to provider,
            "registered_at" to Utils.getCurrentUnixTime(),
            "country" to Utils.getCountry()
        )

        FirebaseAuth.getInstance().currentUser?.let { firebaseUser ->

            FirebaseFirestore.getInstance().collection("users")
                .document(firebaseUser.uid)
                .update(map as Map<String, Any>)
        }
    }

    /**
     * Signs in to the existing email account, then links the collided social credential
     * (updatedCredential) to it, so both providers reach the same uid. If the link works, the
     * status is EMAIL_LOGIN_SUCCESS. If the sign-in fails, there is no updatedCredential, there is
     * no current user, or the link fails, the outcome is left to
     * handleFirebaseAuthUserCollisionException.
     */
    private fun linkAccountWithSocial(
        email: String, exception: FirebaseAuthUserCollisionException, authStatusLiveData: MutableLiveData<AuthStatus>
    ) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "PASSWORD_PLACEHOLDER")
            .addOnSuccessListener {
                exception.updatedCredential?.let { cred ->
                    FirebaseAuth.getInstance().currentUser
                        ?.linkWithCredential(cred)
                        ?.addOnSuccessListener {
                            authStatusLiveData.value = AuthStatus.EMAIL_LOGIN_SUCCESS


                        }?.addOnFailureListener {
                            handleFirebaseAuthUserCollisionException(exception, authStatusLiveData)


                        } ?: run {
                        // This runs when currentUser is null, so the ?. chain yields no task.
                        handleFirebaseAuthUserCollisionException(exception, authStatusLiveData)

                    }
                } ?: run {
                    handleFirebaseAuthUserCollisionException(exception, authStatusLiveData)

                }
            }
            .addOnFailureListener {
                handleFirebaseAuthUserCollisionException(exception, authStatusLiveData)


            }
    }

    internal fun handleFirebaseAuthUserCollisionException(
        exception: FirebaseAuthUserCollisionException, authStatusLiveData: MutableLiveData<AuthStatus>
    ) {

        // Only this error code gets its own status so the UI can tell the user to sign in another
        // way; any other collision code gives FAILED.
        if (exception.errorCode == "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL") {

            authStatusLiveData.value = AuthStatus.ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL
        } else {
            setLoginFailed(authStatusLiveData)
        }

    }

    private fun setLoginFailed(authStatusLiveData: MutableLiveData<AuthStatus>) {
        authStatusLiveData.value = AuthStatus.FAILED
    }

    /**
     * Failures go through setErrorStates, so an unknown email can come back as INVALID_USER or
     * INVALID_CREDENTIALS instead of a plain FAILED.
     */
    fun sendResetPasswordEmail(email: String, emailSentLiveData: MutableLiveData<AuthStatus>) {

        FirebaseAuth.getInstance().sendPasswordResetEmail(email)
            .addOnSuccessListener {

                emailSentLiveData.value = AuthStatus.RESET_PASSWORD_SUCCESS
            }.addOnFailureListener {

                setErrorStates(it, emailSentLiveData)
            }
    }
}
