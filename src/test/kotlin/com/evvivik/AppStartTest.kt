/*
 * Checks which screen a cold start ends on, given what is stored for the user. Each test seeds
 * sign-in and Firestore documents through AppRule, starts from the manifest's launcher intent, and
 * compares the class of the activity left showing after every in-app start has been followed. One
 * test builds the splash directly and destroys it before it moves on, expecting nothing to be
 * started.
 */
package com.evvivik

import com.evvivik.home.views.HomeActivity
import com.evvivik.onboarding.views.MissingOnboardingActivity
import com.evvivik.onboarding.views.SplashActivity
import com.evvivik.onboarding.views.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val app = AppRule()

    /**
     * Resolves the launcher intent for this package and hands it to AppRule.follow, so the result
     * is the last activity in the chain, not the splash.
     */
    private fun start() = RuntimeEnvironment.getApplication().let { ctx ->
        app.follow(ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!)
    }

    /**
     * Signs up and stays signed in, then writes a profile document and one assessment record under
     * that uid; a birthYear of 0 is how the last test models a profile without a birth year.
     */
    private fun signedInWithAssessment(birthYear: Int): String {
        val uid = app.signUp()
        app.put("users/$uid", mapOf("uid" to uid, "first_name" to "Ann", "birth_year" to birthYear, "gender" to "F"))
        app.put("assessments/$uid/records/2026-12-01", mapOf("date" to "2026-12-01"))
        return uid
    }

    @Test
    fun signedOutUserReachesWelcome() {
        assertEquals(WelcomeActivity::class.java, start().javaClass)
    }

    @Test
    fun splashLeftBeforeItsDelayStartsNothing() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The splash is torn down before the looper runs, so any start it posted with a delay must
        // not survive its destruction; idle(4) then advances four seconds to let such a post fire.
        splash.pause().stop().destroy()
        app.idle(4)
        assertNull(shadowOf(splash.get()).nextStartedActivity)
    }

    @Test
    fun signedInUserWithAssessmentAndProfileReachesHome() {
        signedInWithAssessment(1960)
        assertEquals(HomeActivity::class.java, start().javaClass)
    }

    @Test
    fun signedInUserWithoutBirthYearReachesProfile() {
        signedInWithAssessment(0)
        val shown = start()
        assertEquals(MissingOnboardingActivity::class.java, shown.javaClass)
    }
}
