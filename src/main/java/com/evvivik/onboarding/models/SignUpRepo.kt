package com.evvivik.onboarding.models

import androidx.lifecycle.MutableLiveData
import com.evvivik.onboarding.models.OnBoardingConstants.AccountType
import com.evvivik.onboarding.models.OnBoardingConstants.AuthStatus
import com.evvivik.shared.network.apis.ApiInterface
import com.evvivik.shared.utility.Utils
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Reports every outcome by setting the LiveData it is given. Task listeners run on the main
 * thread, so setting .value there is allowed. Some paths end without posting any status.
 */
class SignUpRepo(private val apiInterface: ApiInterface) {

    //Variabled assignment [Start]
    private lateinit var db : FirebaseFirestore
    private lateinit var auth: FirebaseAuth
    //Variabled assignment [End]

    //Create User with Email [Start]
    fun createUser(firstName: String, lastName: String, email: String, password: String, authStatusLiveData: MutableLiveData<AuthStatus>, accountType: AccountType) {
        auth  = FirebaseAuth.getInstance()
        // This listener acts only on success; failures go to the failure listener below, so each
        // outcome posts once.
        auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener {
            if (it.isSuccessful) {
                // After a successful create, currentUser is the new account.
                saveUserInFireStore(auth.currentUser, firstName, lastName, authStatusLiveData, accountType)
            }
        }.addOnFailureListener { exception ->
            //set error states
            setErrorStates(exception,authStatusLiveData)
        }
    }
    //Create User with Email [End]

    //Firebase Authentication with GOOGLE Sign-In Token [Start]
    fun firebaseAuthWithGoogle(acct: GoogleSignInAccount, authStatusLiveData: MutableLiveData<AuthStatus>,accountType:AccountType){
        auth = FirebaseAuth.getInstance()
        val idToken = acct.idToken
        // Only the Google ID token is used; the access token is passed as null.
        val credential = GoogleAuthProvider.getCredential(idToken,null)
        val firebaseAuthWithGoogle = auth.signInWithCredential(credential)
        firebaseAuthWithGoogle
            .addOnSuccessListener {
                // Sign-in succeeds for both new and returning users, so the Firestore lookup
                // decides whether a profile is written.
                checkUserExists(authStatusLiveData,accountType)
            }
            .addOnFailureListener { exception->
                //set error states
                setErrorStates(exception,authStatusLiveData)
            }
    }
    //Firebase Authentication with GOOGLE Sign-In Token [End]

    //Firebase Authentication with FACEBOOK Sign-In Token [Start]
    fun handleFacebookAccessToken(token: AccessToken, authStatusLiveData: MutableLiveData<AuthStatus>,accountType: AccountType) {
        auth = FirebaseAuth.getInstance()
        val credential = FacebookAuthProvider.getCredential(token.token)
        val firebaseAuthWithFacebook = auth.signInWithCredential(credential)
        firebaseAuthWithFacebook
            .addOnSuccessListener {
                checkUserExists(authStatusLiveData,accountType)
            }
            .addOnFailureListener { exception->
                //set error states
                setErrorStates(exception,authStatusLiveData)
            }
    }
    //Firebase Authentication with FACEBOOK Sign-In Token [End]

    //Check USER already present in firestore [Start]
    private fun checkUserExists(authStatusLiveData: MutableLiveData<AuthStatus>,accountType: AccountType){
        val mAuth = FirebaseAuth.getInstance()
        val currentUser = mAuth.currentUser

        // With no signed-in user, no status is posted.
        if(currentUser != null){
            val firestore = FirebaseFirestore.getInstance()
            val docRef = firestore.collection("users").document(currentUser.uid)
            docRef.get()
                .addOnSuccessListener {documentSnapshot ->
                    if(documentSnapshot.exists()){
                        authStatusLiveData.value = AuthStatus.USER_EXISTS
                    }else{
                        // Splits at the first space: "Mary Ann Smith" gives "Mary" and "Ann
                        // Smith". With no space, the last name is empty. A null displayName gives
                        // null for both.
                        saveUserInFireStore(currentUser,currentUser.displayName?.substringBefore(" "),currentUser.displayName?.substringAfter(" ", ""),authStatusLiveData,accountType)
                    }
                }
                .addOnFailureListener { exception ->
                    // A failed lookup says nothing about the profile, so nothing is written and
                    // the failure is reported.
                    setErrorStates(exception,authStatusLiveData)
                }
        }
    }
    //Check USER already present in firestore [End]

    //Save USER in fire-store [Start]
    internal fun saveUserInFireStore(
        mAuthUser: FirebaseUser?,
        firstname: String?,
        lastname : String?,
        authStatusLiveData: MutableLiveData<AuthStatus>,
        accountType: AccountType){

        db = FirebaseFirestore.getInstance()

        // A null user posts no status.
        mAuthUser?.let { authUser ->
            var user = User(authUser.uid,firstname,lastname,authUser.email)
            // set() without merge replaces the whole document, including fields written by
            // signUpWithAndroidDevice.
            db.collection("users").document(mAuthUser.uid).set(user)
                .addOnSuccessListener {
                    when(accountType){
                        AccountType.EMAIL_PASSWORD ->{
                            authStatusLiveData.value = AuthStatus.EMAIL_CREATED_SUCCESS
                        }
                        AccountType.GOOGLE ->{
                            authStatusLiveData.value = AuthStatus.GOOGLE_CREATED_SUCCESS
                        }
                        AccountType.FACEBOOK ->{
                            authStatusLiveData.value = AuthStatus.FACEBOOK_CREATED_SUCCESS
                        }
                    }
                }
                .addOnFailureListener {
                    authStatusLiveData.value = AuthStatus.FAILED
                }
        }
    }
    //Save USER in fire-store [End]

    //Sign-up with Android Device API : Sending Country & provider [Start]
    fun signUpWithAndroidDevice(provider:String) {
        val userInfo = HashMap<String,String>()
        userInfo["registered_at"] = Utils.getCurrentUnixTime()
        userInfo["provider"] = provider
        userInfo["country"] = Utils.getCountry()

        val mAuth = FirebaseAuth.getInstance()
        val currentUser = mAuth.currentUser
        if(currentUser != null){
            val firestore = FirebaseFirestore.getInstance()
            val docRef = firestore.collection("users").document(currentUser.uid)

            // update() needs an existing document. Its result is not observed, so no status is
            // posted either way.
            docRef.update(userInfo as Map<String, Any>)

        }
    }
    //Sign-up with Android Device API [End]

    //Firebase   User-Collision Exceptions [Start]
    private fun setErrorStates(exception: Exception,authStatusLiveData: MutableLiveData<AuthStatus>){
        // A collision maps to USER_EXISTS, the same status as a profile already found in
        // Firestore.
        when(exception){
            is FirebaseAuthUserCollisionException ->{
                authStatusLiveData.value = AuthStatus.USER_EXISTS
            }
            is FirebaseAuthInvalidCredentialsException->{
                authStatusLiveData.value = AuthStatus.INVALID_CREDENTIALS
            }
            else->{ //others
                authStatusLiveData.value = AuthStatus.FAILED
            }
        }
    }
    //Firebase  User-Collision Exceptions [End]

}
