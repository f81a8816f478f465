/*
 * Drives the end of onboarding through the app's own activities under Robolectric. Helpers seed a
 * signed-up user with app.signUp and write the user document, plus an optional assessment record,
 * with app.put. The tests then open the launcher intent through app.follow or build
 * MissingOnboardingActivity directly, tap views by id and advance with app.idle. The current step
 * is read as the fragment held in R.id.container. Stored results are read back with app.get, and
 * hand-offs to other activities show up as Robolectric's recorded started intents.
 */
package com.evvivik.onboarding

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evvivik.AppRule
import com.evvivik.R
import com.evvivik.hearingassessment.view.LoadingFragment
import com.evvivik.home.views.HomeActivity
import com.evvivik.onboarding.profile.view.UpdateProfileFragment
import com.evvivik.onboarding.views.ConnectHeadphonesFragment
import com.evvivik.onboarding.views.HearingScoreFragment
import com.evvivik.onboarding.views.MissingOnboardingActivity
import com.evvivik.onboarding.views.NotificationPermissionFragment
import com.evvivik.onboarding.views.SplashActivity
import com.evvivik.onboarding.views.TestimonialsFragment
import com.evvivik.onboarding.views.TipsFragment
import com.evvivik.onboarding.views.WelcomeActivity
import com.evvivik.shared.views.BaseActivity
import io.branch.referral.Branch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Jobs 5-7 of the onboarding/log-in issue: profile, the end of onboarding, the splash's resume and Branch session. */
@RunWith(RobolectricTestRunner::class)
class OnboardingEndTest {
    @get:Rule
    val app = AppRule()

    /**
     * Resolves the launcher intent for the app's own package and lets app.follow return the
     * activity it reaches; tests cast the result to check its class.
     */
    private fun start(): Activity = RuntimeEnvironment.getApplication().let { ctx ->
        app.follow(ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!)
    }

    /**
     * After the tap, app.idle advances by the given number of seconds (1 by default), so delayed
     * screen changes have time to happen.
     */
    private fun FragmentActivity.click(id: Int, seconds: Long = 1) {
        findViewById<View>(id).performClick()
        app.idle(seconds)
    }

    private fun FragmentActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * A birth year of 0 with an empty gender sends the splash to UpdateProfileFragment, as the
     * first test shows; a null score writes no assessment record.
     */
    private fun user(birthYear: Int, gender: String, score: Double?): String {
        val uid = app.signUp()
        app.put("users/$uid", mapOf("uid" to uid, "first_name" to "Ann", "birth_year" to birthYear, "gender" to gender))
        if (score != null) app.put("assessments/$uid/records/2026-12-01", mapOf("date" to "2026-12-01", "total_hearing_score" to score))
        return uid
    }

    /**
     * Walks the view tree depth first, because the year dialog's NumberPicker is reached without
     * an id; callers use single(), which fails unless exactly one picker is found.
     */
    private fun pickers(view: View): List<NumberPicker> = when (view) {
        is NumberPicker -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { pickers(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun genderAndBirthYearUpdateTheUserThenTheHearingScoreShows() {
        val uid = user(0, "", 72.5)
        val screen = start() as FragmentActivity
        assertEquals(MissingOnboardingActivity::class.java, screen.javaClass)
        assertTrue(screen.shown() is UpdateProfileFragment)

        // Gender is checked before birth year: with nothing chosen the gender toast shows, and
        // after tapping femaleText the year toast shows.
        screen.click(R.id.submitButton)
        assertEquals(string(R.string.select_a_gender), ShadowToast.getTextOfLatestToast())
        screen.click(R.id.femaleText)
        screen.click(R.id.submitButton)
        assertEquals(string(R.string.select_year), ShadowToast.getTextOfLatestToast())

        screen.click(R.id.tvAge)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // The picker value is set directly; the positive button then copies it into tvAge.
        pickers(picker.window!!.decorView).single().value = 1960
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        assertEquals("1960", screen.findViewById<TextView>(R.id.tvAge).text.toString())
        screen.click(R.id.submitButton)

        val stored = app.get("users/$uid")!!
        // Read through Number, because the stored birth year may come back as a different numeric
        // type; tapping femaleText stores gender as "F".
        assertEquals(listOf<Any?>(1960L, "F"), listOf((stored["birth_year"] as Number).toLong(), stored["gender"]))
        // LoadingFragment shows first, and five more seconds bring up HearingScoreFragment with
        // the stored 72.5.
        assertTrue(screen.shown() is LoadingFragment)
        app.idle(5)
        assertTrue(screen.shown() is HearingScoreFragment)
        assertEquals("72.5", screen.findViewById<TextView>(R.id.tvScore).text.toString())
    }

    @Test
    fun hearingScoreLeadsThroughTestimonialsAndTheNotificationAskToTipsThenHome() {
        user(1960, "F", 72.5)
        // Built directly, then jumped straight to the score screen, so the splash's routing is
        // skipped.
        val screen = Robolectric.buildActivity(MissingOnboardingActivity::class.java).setup().get()
        screen.replaceFragment(false, HearingScoreFragment.newInstance(), false)
        app.idle(1)

        screen.click(R.id.btnContinue)
        assertTrue(screen.shown() is TestimonialsFragment)
        screen.click(R.id.btnAccept)
        assertTrue(screen.shown() is NotificationPermissionFragment)
        screen.click(R.id.btnAllow)
        // Robolectric records the permission request instead of showing a system dialog.
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // Grants the permission app-wide, then passes the result back to the activity, as the
        // system would after the user agreed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        app.idle(1)
        assertTrue(screen.shown() is TipsFragment)

        screen.click(R.id.doneButton)
        // Done starts HomeActivity and finishes the onboarding activity.
        assertEquals(HomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)

        // Once granted, the ask is passed over.
        val again: BaseActivity = Robolectric.buildActivity(MissingOnboardingActivity::class.java).setup().get()
        again.replaceFragment(false, TestimonialsFragment.newInstance(), false)
        app.idle(1)
        again.click(R.id.btnAccept)
        assertTrue(again.shown() is TipsFragment)
    }

    @Test
    fun splashResumesAnOnboardingWithoutAssessmentAtTheHeadphonesChecklist() {
        // The profile is complete but there is no assessment, so the splash resumes at the
        // headphones checklist.
        user(1960, "F", null)
        val screen = start() as FragmentActivity
        assertEquals(MissingOnboardingActivity::class.java, screen.javaClass)
        assertTrue(screen.shown() is ConnectHeadphonesFragment)
        // The checklist lays out exactly two rows.
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.rvGetStarted).childCount)
    }

    @Test
    fun splashStartsABranchSessionAndGoesOn() {
        // No user is seeded here, so after the session starts the splash goes on to
        // WelcomeActivity.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNotNull(Branch.getInstance())
        val end = System.currentTimeMillis() + 8000
        // Polls for up to eight seconds, idling between checks, until a "BRANCH SDK" log line
        // appears as a sign that the session began.
        while (ShadowLog.getLogsForTag("BRANCH SDK").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100)
            app.idle()
        }
        println("BRANCH LOG: " + ShadowLog.getLogsForTag("BRANCH SDK").map { it.msg })
        assertTrue(ShadowLog.getLogsForTag("BRANCH SDK").isNotEmpty())
        // Gives the splash four more seconds before it starts the next activity.
        app.idle(4)
        assertEquals(WelcomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
