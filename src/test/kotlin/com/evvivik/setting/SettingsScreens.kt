package com.evvivik.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.evvivik.AppRule
import org.junit.Rule
import org.robolectric.Shadows.shadowOf

/** The rule and the screen helpers that the settings and subscription job tests share. */
abstract class SettingsScreens {
    @get:Rule
    val app = AppRule()

    protected inline fun <reified T : Fragment> Fragment.open(id: Int): T {
        click(id)
        return childFragmentManager.findFragmentByTag(T::class.java.name) as T
    }

    protected fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        app.idle(1)
    }

    protected fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)

    /** Runs the main looper, giving the HTTP client's threads time, until [done] or 10 s. */
    protected fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            app.idle()
            Thread.sleep(20)
        }
        app.idle(1)
    }

    protected fun started(activity: Activity): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList().asReversed()
}
