/*
 * Drives the settings tab end to end under Robolectric. Each test signs a user up, seeds a profile
 * and one assessment record through the rule, launches the app from its launcher intent and taps
 * the settings icon. It then clicks through the dialogs as a user would. The open, click and view
 * helpers come from SettingsScreens, and each click is followed by app.idle(1) so queued fragment
 * transactions and listeners run before the next lookup. Results are read back from the rule's
 * documents and server records, the Firebase Auth current user, and Robolectric's shadows of
 * toasts, dialogs and started activities.
 */
package com.evvivik.setting

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evvivik.AppRule
import com.evvivik.R
import com.evvivik.home.models.AppSubscriptionState
import com.evvivik.home.views.HomeActivity
import com.evvivik.onboarding.views.WelcomeActivity
import com.evvivik.setting.notifications.views.NotificationDialogFragment
import com.evvivik.setting.views.AccountDialogFragment
import com.evvivik.setting.views.DeleteUserFragment
import com.evvivik.setting.views.SettingFragment
import com.evvivik.setting.views.SettingsContainerFragment
import com.evvivik.shared.utility.EvviVikPref
import com.evvivik.shared.utility.Utils
import com.evvivik.subsciptions.models.SubscriptionConstants
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 1-4 and the settings links of job 6: the settings tab of the home screen, driven as a user would. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest : SettingsScreens() {

    /**
     * Set by settings() on every run; tests build document paths from it and compare it with what
     * the server received.
     */
    private lateinit var uid: String

    /** A signed-in user (Ann Lee, born 1960, female) on the settings tab of the home screen. */
    private fun settings(extra: Map<String, Any?> = emptyMap()): SettingFragment {
        // These subscription flags are global fields, so they are reset before launch and a value
        // left by an earlier test cannot route the settings rows differently.
        SubscriptionConstants.appSubscriptionState = AppSubscriptionState.FREE
        SubscriptionConstants.isPremiumUser = false
        SubscriptionConstants.isSubscriptionPlatformSet = false
        uid = app.signUp()
        // The extra map is added last, so a test can add fields such as the notification flags or
        // a subscription id, or override a default field.
        app.put("users/$uid", mapOf("uid" to uid, "first_name" to "Ann", "last_name" to "Lee",
            "email" to "ann@example.com", "birth_year" to 1960, "gender" to "F") + extra)
        // One assessment record is seeded along with the profile; the deletion test checks that
        // the server removes it.
        app.put("assessments/$uid/records/2026-12-01", mapOf("date" to "2026-12-01"))
        val ctx = RuntimeEnvironment.getApplication()
        // The cast doubles as a check that a signed-in user with a profile lands on HomeActivity;
        // any other screen fails here with a ClassCastException.
        val home = app.follow(ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!) as HomeActivity
        home.findViewById<View>(R.id.icSetting).performClick()
        // The tab switch is a fragment transaction, so it must run before the fragments can be
        // found.
        app.idle(1)
        // SettingFragment is nested: it lives in the container fragment's child manager, and both
        // are tagged with their class names.
        return home.supportFragmentManager.findFragmentByTag(SettingsContainerFragment::class.java.name)!!
            .childFragmentManager.findFragmentByTag(SettingFragment::class.java.name) as SettingFragment
    }

    /**
     * Depth-first search that returns the first view of the type, checking the root before its
     * children in index order, or null if the tree has none. It reaches the NumberPicker inside
     * the year dialog, whose layout gives no id to look it up by.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun editProfileUpdatesAuthEmailAndUserDocument() {
        val account = settings().open<AccountDialogFragment>(R.id.tvAccountSetting)
        assertEquals("Ann", account.view<EditText>(R.id.etFirstName).text.toString())
        // The expected age comes from the same Utils.calculateAge the app uses, so the test does
        // not depend on the current year.
        assertEquals("${Utils.calculateAge(1960)}", account.view<TextView>(R.id.tvAgeYear).text.toString())
        // The stored gender "F" shows as spinner position 1. Selecting position 0 below saves "M",
        // which shows the order M at 0 and F at 1.
        assertEquals(1, account.view<Spinner>(R.id.spinnerGender).selectedItemPosition)

        account.view<EditText>(R.id.etFirstName).setText("Anna")
        account.view<EditText>(R.id.etLastName).setText("Berg")
        account.view<EditText>(R.id.etEmail).setText("anna@example.com")
        // Tapping the age opens a framework AlertDialog holding a year picker; the latest shown
        // dialog is that picker.
        account.click(R.id.tvAgeYear)
        val yearPicker = ShadowDialog.getLatestDialog() as AlertDialog
        // Setting NumberPicker.value in code fires no change listener. The age at 89 can therefore
        // only update if the positive button reads the picker's value itself.
        find(yearPicker.window!!.decorView, NumberPicker::class.java)!!.value = 1970
        yearPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        account.view<Spinner>(R.id.spinnerGender).setSelection(0)
        app.idle(1)
        assertEquals("${Utils.calculateAge(1970)}", account.view<TextView>(R.id.tvAgeYear).text.toString())
        // Nothing is written before Save; all the edits above are checked only after this click.
        account.click(R.id.btnSave)

        assertEquals("anna@example.com", FirebaseAuth.getInstance().currentUser!!.email)
        val user = app.get("users/$uid")!!
        // The stored year may come back as another numeric type than Int, so it is converted
        // before being compared in one list with the text fields.
        assertEquals(listOf("Anna", "Berg", "anna@example.com", 1970, "M"),
            listOf(user["first_name"], user["last_name"], user["email"], (user["birth_year"] as Number).toInt(), user["gender"]))
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.success_message), ShadowToast.getTextOfLatestToast())
        // A successful save dismisses the account dialog, unlike the malformed-email case where it
        // stays added.
        assertFalse(account.isAdded)
    }

    @Test
    fun editProfileWithMalformedEmailShowsItsErrorAndSavesNothing() {
        val account = settings().open<AccountDialogFragment>(R.id.tvAccountSetting)
        // "anna@" is not empty but has no domain, so it fails the format check rather than the
        // empty check; SettingsRulesTest pins that order.
        account.view<EditText>(R.id.etEmail).setText("anna@")
        account.click(R.id.btnSave)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.email_invalid), ShadowToast.getTextOfLatestToast())
        // Neither the Auth email nor the user document changes, so the check runs before any
        // write.
        assertEquals("ann@example.com", FirebaseAuth.getInstance().currentUser!!.email)
        assertEquals("ann@example.com", app.get("users/$uid")!!["email"])
        assertTrue(account.isAdded)
    }

    @Test
    fun notificationTogglesAreStoredAndShownWhenReopened() {
        val settings = settings(mapOf("notifications_enabled" to true, "voice_notifications_enabled" to false))
        var dialog = settings.open<NotificationDialogFragment>(R.id.tvNotificationSetting)
        assertTrue(dialog.view<CompoundButton>(R.id.switchPushNotification).isChecked)
        assertFalse(dialog.view<CompoundButton>(R.id.switchVoiceNotification).isChecked)

        // Each switch is stored as soon as it is clicked; the document is read before any back or
        // save button is pressed.
        dialog.click(R.id.switchPushNotification)
        dialog.click(R.id.switchVoiceNotification)
        val user = app.get("users/$uid")!!
        assertEquals(false, user["notifications_enabled"])
        assertEquals(true, user["voice_notifications_enabled"])

        // Closing and reopening builds a fresh dialog, so the reversed states at 126 and 127 must
        // come from the stored fields, not from views that were kept.
        dialog.click(R.id.btnNotiBack)
        dialog = settings.open(R.id.tvNotificationSetting)
        assertFalse(dialog.view<CompoundButton>(R.id.switchPushNotification).isChecked)
        assertTrue(dialog.view<CompoundButton>(R.id.switchVoiceNotification).isChecked)
    }

    @Test
    fun logoutClearsPrefsRemovesNotificationDocumentSignsOutAndShowsWelcome() {
        val settings = settings()
        // The notification document is keyed by this device id, not by the user, so logout must
        // find it through the device.
        val device = Utils.getDeviceUUID()
        app.put("notifications/$device", mapOf("fcm_token" to "fcm-1", "user" to uid))
        // Seeded so the test can show that logout clears stored preferences, not only the Auth
        // session.
        EvviVikPref.put("purchase_token", "token-1")
        val account = settings.open<AccountDialogFragment>(R.id.tvAccountSetting)
        // Logout asks for confirmation in an androidx.appcompat AlertDialog. That is a different
        // class from the framework dialog used by the year picker, and the cast fails if the wrong
        // one shows.
        account.click(R.id.btnLogout)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle(1)

        assertNull(app.get("notifications/$device"))
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(EvviVikPref.getString("purchase_token"))
        // After logout the home activity starts WelcomeActivity and finishes itself, so the user
        // cannot go back to the settings tab.
        val home = settings.requireActivity()
        assertEquals(WelcomeActivity::class.java.name, started(home).last().component!!.className)
        assertTrue(home.isFinishing)
    }

    @Test
    fun deleteAccountRemovesNotificationDocumentThenAsksTheServerAndShowsWelcome() {
        // The subscription id in the profile is expected to reach the server with the delete
        // request.
        val settings = settings(mapOf("subscribed" to true, "subscriptionId" to "sub_1"))
        val device = Utils.getDeviceUUID()
        app.put("notifications/$device", mapOf("fcm_token" to "fcm-1", "user" to uid))
        // The ID token is fetched and the task run to completion first. The delete request must
        // carry this same token, and false means no new token is forced.
        val token = FirebaseAuth.getInstance().currentUser!!.getIdToken(false).also { app.idle() }.result.token
        val account = settings.open<AccountDialogFragment>(R.id.tvAccountSetting)
        // The delete question is a child dialog of the account dialog, opened from its delete
        // button.
        val delete = account.open<DeleteUserFragment>(R.id.btnDeleteAccount)
        delete.click(R.id.btnDelete)
        // The delete request goes over real HTTP on other threads, so the test polls until Auth
        // reports no user rather than idling a fixed number of times.
        waitFor { FirebaseAuth.getInstance().currentUser == null }

        assertNull(app.get("notifications/$device"))
        // single() also checks that exactly one delete request was sent.
        val deletion = app.server.deletions().single()
        assertEquals("Bearer $token", deletion.authorization)
        assertEquals(uid, deletion.userId)
        assertEquals("sub_1", deletion.subscriptionId)
        // The server removed the account and the user's documents.
        assertNull(app.get("users/$uid"))
        assertNull(app.get("assessments/$uid/records/2026-12-01"))
        // The sign-in is rejected as an invalid user, which shows the Auth account itself was
        // removed and not only signed out.
        val again = FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "secret123")
        app.idle()
        assertTrue(again.exception is FirebaseAuthInvalidUserException)
        val home = settings.requireActivity()
        assertEquals(WelcomeActivity::class.java.name, started(home).last().component!!.className)
        assertTrue(home.isFinishing)
    }

    @Test
    fun deleteDialogRebuiltByTheSystemReportsAFailedTokenThenDeletes() {
        val settings = settings()
        val home = settings.requireActivity()
        settings.open<AccountDialogFragment>(R.id.tvAccountSetting).open<DeleteUserFragment>(R.id.btnDeleteAccount)
        // recreate() destroys the fragments the test opened. The question that comes back is
        // rebuilt by the framework, with no state the opening code may have passed in.
        home.recreate() // a rotation while the question shows
        app.idle(1)
        // The rebuilt dialog has no fragment reference here, so it is found among shown dialogs as
        // the last one still showing with a delete button.
        val delete = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.btnDelete) != null }
        // Offline, the token fetch fails. The dialog must show the generic error toast and send no
        // request at all.
        FirebaseAuth.getInstance().setOfflineForTesting(true)
        delete.findViewById<View>(R.id.btnDelete).performClick()
        app.idle(1)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
        assertTrue(app.server.deletions().isEmpty())

        FirebaseAuth.getInstance().setOfflineForTesting(false)
        // The same rebuilt dialog is reused for the retry once Auth is back online, so a failed
        // attempt must leave it able to delete.
        delete.findViewById<View>(R.id.btnDelete).performClick()
        waitFor { FirebaseAuth.getInstance().currentUser == null }
        assertEquals(uid, app.server.deletions().single().userId)
        assertEquals(WelcomeActivity::class.java.name, started(home).last().component!!.className)
    }

    @Test
    fun faqTermsPrivacyAndShareOpenTheirIntents() {
        val settings = settings()
        val home = settings.requireActivity()
        // Drains intents started during setup, so the list at 205 holds only those from the four
        // rows.
        started(home)
        for (row in listOf(R.id.tvFaqSetting, R.id.tvTermsConditions, R.id.tvPrivacyPolicy, R.id.tvShare)) settings.click(row)

        val intents = started(home)
        // The first three rows each open a web page with ACTION_VIEW, in the order they were
        // clicked.
        assertEquals(listOf("https://www.vendor.example/faq?tscappfaq=true", "https://www.vendor.example/terms-of-use-terms",
            "https://www.vendor.example/privacy-policy"), intents.take(3).map { it.dataString })
        assertTrue(intents.take(3).all { it.action == Intent.ACTION_VIEW })
        // Share goes through a chooser that wraps an ACTION_SEND intent; the link text sits on the
        // inner intent.
        assertEquals(Intent.ACTION_CHOOSER, intents[3].action)
        val share = intents[3].getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("http://share.example/app", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
