/*
 * Drives e-mail sign-up, e-mail and social log-in, and forgot-password, always starting from the
 * launcher through welcome(). Before each step, account() or a direct sign-in seeds users/{uid}
 * and assessment records with app.put, then signs out. googleSignsIn and facebookSignsIn first
 * register the profile that auth yields for a token. Next they tap the provider button, take the
 * intent the screen started for a result, and send back a success result built from that token.
 * Outcomes are checked in three ways: the document app.get reads back, the fragment in
 * R.id.container, the started activity or toast. Everything shares the one FirebaseAuth instance,
 * so tests sign out between users.
 */
package com.evvivik.onboarding

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.work.WorkManager
import com.evvivik.AppRule
import com.evvivik.R
import com.evvivik.home.views.HomeActivity
import com.evvivik.login.view.ForgotPasswordDialogFragment
import com.evvivik.login.view.LoginFragment
import com.evvivik.onboarding.profile.view.UpdateProfileFragment
import com.evvivik.onboarding.views.ConnectHeadphonesFragment
import com.evvivik.onboarding.views.MedicalDisclaimerFragment
import com.evvivik.onboarding.views.SignUpFragment
import com.facebook.AccessToken
import com.facebook.login.LoginClient
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.facebook.login.LoginFragment as FacebookLoginFragment

/** Jobs 1-4 of the onboarding/log-in issue, driven from the app's launcher through the welcome screen. */
@RunWith(RobolectricTestRunner::class)
class SignUpAndLoginTest {
    @get:Rule
    val app = AppRule()

    /**
     * A getter, so each use calls FirebaseAuth.getInstance() at that moment.
     */
    private val auth get() = FirebaseAuth.getInstance()

    /**
     * The launcher, after the entries the libraries' manifests add on a device (this build merges none): Facebook's
     * init provider and FacebookActivity, and play-services' version meta-data that Google Sign-In checks.
     */
    private fun welcome(): FragmentActivity {
        val ctx = RuntimeEnvironment.getApplication()
        // Each call removes one recorded intent, so the loop empties the queue; a later started()
        // check then sees only what the new screens start.
        while (shadowOf(ctx).nextStartedActivity != null) Unit // what an earlier screen started (the SDKs' sign-in)
        return app.follow(ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!) as FragmentActivity
    }

    private fun FragmentActivity.click(id: Int, seconds: Long = 1) {
        findViewById<View>(id).performClick()
        app.idle(seconds)
    }

    private fun FragmentActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun FragmentActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    /**
     * The TextInputLayout's error text, or null when the field shows none.
     */
    private fun FragmentActivity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    /**
     * apply returns the same activity, so a screen can be opened and used in one chain.
     */
    private fun FragmentActivity.signUpScreen() = apply { click(R.id.btnNewHere) }

    private fun FragmentActivity.loginScreen() = apply { click(R.id.btnLogin) }

    /**
     * Log-in waits two seconds, because it goes through auth and then the stored records.
     */
    private fun FragmentActivity.logIn(email: String, password: String) {
        findViewById<TextInputLayout>(R.id.tiEmail).editText!!.setText(email)
        findViewById<TextInputLayout>(R.id.tiPassword).editText!!.setText(password)
        click(R.id.btnLogin, 2)
    }

    /**
     * Each call overwrites all four fields, so a test changes only the field it means to break.
     */
    private fun FragmentActivity.signUp(first: String, last: String, email: String, password: String) {
        type(R.id.etFirstName, first); type(R.id.etLastName, last); type(R.id.etEmail, email); type(R.id.etPassword, password)
        click(R.id.signUpButton)
    }

    /** Google's sign-in screen is started; the result comes back as its SignInHubActivity returns it. */
    private fun FragmentActivity.googleSignsIn(idToken: String, email: String, name: String) {
        // Registered before the tap, so the sign-in the button starts finds this profile.
        auth.setProviderProfile(GoogleAuthProvider.PROVIDER_ID, idToken, email, name)
        click(R.id.btGoogleSignIn)
        val started = shadowOf(this).nextStartedActivityForResult
        val account = GoogleSignInAccount.zab(
            """{"id":"1","tokenId":"$idToken","email":"$email","displayName":"$name","expirationTime":"${Long.MAX_VALUE / 2000}",
               "obfuscatedIdentifier":"1","grantedScopes":[]}"""
        )
        // Delivers RESULT_OK for the intent the button started, carrying the account under the
        // "googleSignInAccount" extra, as the sign-in activity returns it.
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        app.idle(2)
    }

    /** FacebookActivity is started; the result comes back as it returns a granted access token. */
    private fun FragmentActivity.facebookSignsIn(token: String, email: String?, name: String?) {
        auth.setProviderProfile(FacebookAuthProvider.PROVIDER_ID, token, email, name)
        click(R.id.btnLoginFB)
        val started = shadowOf(this).nextStartedActivityForResult
        // The button must start FacebookActivity; otherwise the request read below would be
        // missing.
        assertEquals("com.facebook.FacebookActivity", started.intent.component!!.className)
        // The login request the SDK put in the intent supplies the application id and permissions,
        // so the returned token matches what was asked for.
        val request = started.intent.getBundleExtra(FacebookLoginFragment.REQUEST_KEY)!!
            .getParcelable<LoginClient.Request>(FacebookLoginFragment.EXTRA_REQUEST)!!
        val accessToken = AccessToken(token, request.applicationId, "fb-$token", request.permissions, null, null, null, null, null, null)
        // Wraps the token as a successful login result for that same request.
        val result = LoginClient.Result.createTokenResult(request, accessToken)
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(FacebookLoginFragment.RESULT_KEY, result))
        app.idle(2)
    }

    /**
     * Password is always secret123. A null profile writes no users document, and assessed writes
     * one record. Signing out leaves the launcher showing the signed-out path.
     */
    private fun account(email: String, profile: Map<String, Any?>?, assessed: Boolean): String {
        val uid = app.signUp(email, "secret123")
        if (profile != null) app.put("users/$uid", mapOf("uid" to uid, "email" to email) + profile)
        if (assessed) app.put("assessments/$uid/records/2026-12-01", mapOf("date" to "2026-12-01"))
        auth.signOut()
        return uid
    }

    /** For what runs off the main thread (the subscription lookup over HTTP). */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            app.idle()
        }
    }

    /**
     * The class name of the next recorded activity, or null when none; reading it removes it from
     * the queue.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun emailSignUpStoresTheUserAndLeadsToTheHeadphonesChecklist() {
        val screen = welcome().signUpScreen()
        screen.signUp("Ann", "Lee", "ann@example.com", "secret123")

        val uid = auth.currentUser!!.uid
        val user = app.get("users/$uid")!!
        assertEquals(listOf("Ann", "Lee", "ann@example.com"), listOf(user["first_name"], user["last_name"], user["email"]))
        // Sign-up also stores the provider, registration time and country.
        assertEquals("email", user["provider"])
        assertTrue(user.containsKey("registered_at") && user.containsKey("country"))
        val work = WorkManager.getInstance(screen)
        // Both reminders are queued as unique work, each with exactly one entry.
        for (name in listOf("TWO_DAYS_REMINDER", "FIFTEEN_DAYS_REMINDER")) {
            assertEquals(androidx.work.WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork(name).get().single().state)
        }
        assertTrue(screen.shown() is MedicalDisclaimerFragment)
        // Accept is tapped twice, on the disclaimer and on the screen after it, before the
        // checklist shows.
        screen.click(R.id.btnAccept)
        screen.click(R.id.btnAccept)
        assertTrue(screen.shown() is ConnectHeadphonesFragment)
    }

    @Test
    fun signUpShowsTheFirstFieldErrorAndTheExistingEmailMessage() {
        account("taken@example.com", null, false)
        val screen = welcome().signUpScreen()
        // Each call fixes the previous fault and breaks a later field, so the errors go first
        // name, missing e-mail, malformed e-mail, missing password, short password.
        screen.signUp("", "Lee", "ann@example.com", "secret123")
        assertEquals(string(R.string.enter_name), screen.error(R.id.tiFirstName))
        screen.signUp("Ann", "Lee", "", "secret123")
        assertEquals(string(R.string.enter_email), screen.error(R.id.tiEmail))
        screen.signUp("Ann", "Lee", "ann@example", "secret123")
        assertEquals(string(R.string.invalid_email), screen.error(R.id.tiEmail))
        screen.signUp("Ann", "Lee", "ann@example.com", "")
        assertEquals(string(R.string.enter_password), screen.error(R.id.tiPassword))
        // "12345" has 5 characters and gets the length error, while "secret123" passes.
        screen.signUp("Ann", "Lee", "ann@example.com", "12345")
        assertEquals(string(R.string.password_length_error), screen.error(R.id.tiPassword))
        // Confirms that each layout wraps the matching input, so error() reads the field that was
        // typed into.
        for ((field, input) in listOf(R.id.tiFirstName to R.id.etFirstName, R.id.tiLastName to R.id.etLastName,
                R.id.tiEmail to R.id.etEmail, R.id.tiPassword to R.id.etPassword)) {
            assertSame(screen.findViewById<EditText>(input), screen.findViewById<TextInputLayout>(field).editText)
        }
        // No invalid form created a user.
        assertNull(auth.currentUser)

        // A valid form with a taken e-mail shows a toast and stays on the sign-up screen.
        screen.signUp("Ann", "Lee", "taken@example.com", "secret123")
        assertEquals("User already exists", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.shown() is SignUpFragment)
    }

    @Test
    fun googleAndFacebookSignUpCreateTheUserAndGoOnToTheDisclaimer() {
        val google = welcome().signUpScreen()
        google.googleSignsIn("google-token-1", "gina@example.com", "Gina May Ray")
        val gina = app.get("users/${auth.currentUser!!.uid}")!!
        // The display name is split at its first space: "Gina May Ray" gives first name "Gina" and
        // last name "May Ray".
        assertEquals(listOf("Gina", "May Ray", "gina@example.com", "google"),
            listOf(gina["first_name"], gina["last_name"], gina["email"], gina["provider"]))
        assertTrue(google.shown() is MedicalDisclaimerFragment)
        auth.signOut()

        val facebook = welcome().signUpScreen()
        facebook.facebookSignsIn("fb-token-1", "finn@example.com", "Finn Hale")
        val finn = app.get("users/${auth.currentUser!!.uid}")!!
        assertEquals(listOf("Finn", "Hale", "facebook"), listOf(finn["first_name"], finn["last_name"], finn["provider"]))
        assertTrue(facebook.shown() is MedicalDisclaimerFragment)
    }

    @Test
    fun socialLogInChecksTheUserAndRoutesByRecords() {
        // A Google user known to Firestore, without assessment records: on to the headphones checklist.
        val screen = welcome().loginScreen()
        // Creates the Google user directly and writes a document with only a first name and no
        // assessment records.
        auth.setProviderProfile(GoogleAuthProvider.PROVIDER_ID, "google-token-2", "gus@example.com", "Gus Tan")
        val gus = auth.signInWithCredential(GoogleAuthProvider.getCredential("google-token-2", null)).also { app.idle() }.result.user!!.uid
        app.put("users/$gus", mapOf("uid" to gus, "first_name" to "Gus"))
        auth.signOut()
        screen.googleSignsIn("google-token-2", "gus@example.com", "Gus Tan")
        assertEquals(gus, auth.currentUser!!.uid)
        // Log-in keeps the stored first name but sets provider to "google".
        assertEquals("Gus", app.get("users/$gus")!!["first_name"])
        assertEquals("google", app.get("users/$gus")!!["provider"])
        assertTrue(screen.shown() is ConnectHeadphonesFragment)
        auth.signOut()

        // A new Facebook user: users/{uid} is created and onboarding starts.
        val next = welcome().loginScreen()
        // A Facebook profile without an e-mail still gets a users document, with its first name
        // taken from the display name.
        next.facebookSignsIn("fb-token-2", null, "Fay Low")
        assertEquals("Fay", app.get("users/${auth.currentUser!!.uid}")!!["first_name"])
        assertTrue(next.shown() is MedicalDisclaimerFragment)
    }

    @Test
    fun socialSignInWhileTheProfileCannotBeReadKeepsTheStoredProfile() {
        auth.setProviderProfile(GoogleAuthProvider.PROVIDER_ID, "google-token-3", "gil@example.com", "Gil Ory")
        // An existing user with a birth year, signed in once to get its uid.
        val gil = auth.signInWithCredential(GoogleAuthProvider.getCredential("google-token-3", null)).also { app.idle() }.result.user!!.uid
        app.put("users/$gil", mapOf("uid" to gil, "first_name" to "Gil", "birth_year" to 1950))
        auth.signOut()
        // Both screens are opened before the loop runs, each through its own welcome().
        for (screen in listOf(welcome().loginScreen(), welcome().signUpScreen())) {
            // With Firestore offline, the profile cannot be read during this sign-in.
            FirebaseFirestore.getInstance().setOfflineForTesting(true)
            screen.googleSignsIn("google-token-3", "gil@example.com", "Gil Ory")
            FirebaseFirestore.getInstance().setOfflineForTesting(false)
            // The stored birth year survives, and the disclaimer is not shown, so the unreadable
            // profile was not treated as a new user.
            assertEquals(1950L, app.get("users/$gil")!!["birth_year"])
            assertFalse(screen.shown() is MedicalDisclaimerFragment)
            auth.signOut()
        }
    }

    @Test
    fun emailLogInRoutesByRecordsAndProfile() {
        // Three cases: complete profile with records, incomplete profile with records, incomplete
        // profile without records.
        account("home@example.com", mapOf("birth_year" to 1960, "gender" to "F"), true)
        account("partial@example.com", mapOf("birth_year" to 0, "gender" to ""), true)
        account("web@example.com", mapOf("birth_year" to 0, "gender" to ""), false)

        val home = welcome().loginScreen()
        home.logIn("home@example.com", "secret123")
        // A complete profile with records goes to HomeActivity, and the welcome flow finishes.
        assertEquals(HomeActivity::class.java.name, started(home))
        assertTrue(home.isFinishing)
        auth.signOut()

        val partial = welcome().loginScreen()
        partial.logIn("partial@example.com", "secret123")
        // Records exist but gender and birth year are missing, so the user finishes the profile
        // first.
        assertTrue(partial.shown() is UpdateProfileFragment)
        auth.signOut()

        val web = welcome().loginScreen()
        web.logIn("web@example.com", "secret123")
        // Without records, exactly one subscription request goes to the HTTP server, then
        // onboarding starts at the disclaimer.
        waitUntil { web.shown() is MedicalDisclaimerFragment }
        assertEquals(1, app.server.subscriptionRequests().size)
        assertTrue(web.shown() is MedicalDisclaimerFragment)
        // E-mail log-in also writes the provider to the user's document.
        assertEquals("email", app.get("users/${auth.currentUser!!.uid}")!!["provider"])
    }

    @Test
    fun emailLogInShowsFieldErrorsAndItsOwnMessageForWrongPasswordAndUnknownUser() {
        account("ann@example.com", mapOf("birth_year" to 1960, "gender" to "F"), true)
        val screen = welcome().loginScreen()
        // Field checks run before any auth call: missing e-mail, malformed e-mail, then missing
        // password.
        screen.logIn("", "x")
        assertEquals(string(R.string.enter_email), screen.error(R.id.tiEmail))
        screen.logIn("ann@", "x")
        assertEquals(string(R.string.invalid_email), screen.error(R.id.tiEmail))
        screen.logIn("ann@example.com", "")
        assertEquals(string(R.string.enter_password), screen.error(R.id.tiPassword))

        screen.logIn("ann@example.com", "wrong-password")
        // A wrong password and an unknown e-mail each get their own message; neither signs in or
        // leaves the log-in screen.
        assertEquals("Invalid credentials", ShadowToast.getTextOfLatestToast())
        screen.logIn("nobody@example.com", "secret123")
        assertEquals("User does not exist, Please sign up", ShadowToast.getTextOfLatestToast())
        assertNull(auth.currentUser)
        assertTrue(screen.shown() is LoginFragment)
    }

    @Test
    fun forgotPasswordRecordsTheResetAndShowsEachError() {
        account("ann@example.com", null, false)
        val screen = welcome().loginScreen()
        screen.click(R.id.tvForgetPassword)
        // The dialog is found by the tag it was shown under.
        val dialog = screen.supportFragmentManager.findFragmentByTag("forgotPassword") as ForgotPasswordDialogFragment
        val view = dialog.requireView()
        // Types the e-mail, taps submit and allows one second for the answer.
        fun submit(email: String) {
            view.findViewById<EditText>(R.id.etEmailForgotPassword).setText(email)
            view.findViewById<View>(R.id.submitForgotPassword).performClick()
            app.idle(1)
        }
        val field = view.findViewById<TextInputLayout>(R.id.tiEmailForgotPassword)
        assertSame(view.findViewById<EditText>(R.id.etEmailForgotPassword), field.editText)

        submit("")
        assertEquals(string(R.string.enter_email), field.error)
        submit("ann.example.com")
        assertEquals(string(R.string.invalid_email), field.error)
        // A well-formed e-mail with no account gets the no-user toast rather than a field error.
        submit("nobody@example.com")
        assertEquals(string(R.string.no_user), ShadowToast.getTextOfLatestToast())
        submit("ann@example.com")
        // A known e-mail makes exactly one reset request, which auth records.
        assertEquals(listOf("ann@example.com"), auth.passwordResetEmails)
        assertEquals(string(R.string.email_sent), view.findViewById<TextView>(R.id.tvEmailLink).text.toString())
        // After a reset is sent, the input is hidden and only the confirmation text shows.
        assertEquals(View.GONE, field.visibility)
        assertFalse(view.findViewById<View>(R.id.etEmailForgotPassword).isShown)
        // The same button, tapped again after sending, dismisses the dialog.
        view.findViewById<View>(R.id.submitForgotPassword).performClick()
        app.idle(1)
        assertNull(screen.supportFragmentManager.findFragmentByTag("forgotPassword"))
    }
}
