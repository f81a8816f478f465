package com.evvivik

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.view.View
import com.evvivik.stubs.server.ServerStandIn
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import androidx.startup.InitializationProvider
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Around each Robolectric test: the manifest's content providers started as a device starts them (Robolectric does
 * not), empty Auth and Firestore stand-ins, the server stand-in on the loopback address with the app pointed at it,
 * and Koin stopped afterwards (each test's EvviVikApp starts it again).
 */
class AppRule : ExternalResource() {
    lateinit var server: ServerStandIn

    override fun before() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.evvivik.firebaseinitprovider")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.evvivik.androidx-startup")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.evvivik.FacebookInitProvider")
        FirebaseAuth.getInstance().resetForTesting()
        FirebaseFirestore.getInstance().resetForTesting()
        server = ServerStandIn().start()
        System.setProperty(ServerStandIn.URL_PROPERTY, server.url())
    }

    override fun after() {
        stopKoin()
        server.stop()
        System.clearProperty(ServerStandIn.URL_PROPERTY)
    }

    /** Signs up and stays signed in; returns the uid. */
    fun signUp(email: String = "ann@example.com", password: String = "secret123"): String {
        val task = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
        idle()
        return task.result.user!!.uid
    }

    fun put(path: String, data: Map<String, Any?>) {
        val parts = path.split("/")
        var doc = FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1])
        for (i in 2 until parts.size step 2) doc = doc.collection(parts[i]).document(parts[i + 1])
        doc.set(data)
        idle()
    }

    fun get(path: String): Map<String, Any>? {
        val parts = path.split("/")
        var doc = FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1])
        for (i in 2 until parts.size step 2) doc = doc.collection(parts[i]).document(parts[i + 1])
        val task = doc.get()
        idle()
        return task.result?.data
    }

    fun idle(seconds: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    /**
     * Scrolls [view] into sight where its page scrolls; true when the whole of it, as drawn (a rotated slider stands
     * upright), then shows in its window.
     */
    fun shownWhole(view: View): Boolean {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        idle()
        val drawn = RectF(0f, 0f, view.width.toFloat(), view.height.toFloat()).also { view.matrix.mapRect(it) }
        val seen = Rect()
        return view.getGlobalVisibleRect(seen) && seen.width() + 1 >= drawn.width() && seen.height() + 1 >= drawn.height()
    }

    /** Launches [intent]'s activity and follows each app activity it starts; returns the one left showing. */
    fun follow(intent: Intent, seconds: Long = 4): Activity {
        var next: Intent? = intent
        var activity: Activity? = null
        while (next?.component != null) {
            val cls = Class.forName(next!!.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, next).setup().get()
            idle(seconds)
            next = shadowOf(activity).nextStartedActivity
            if (next != null && next.component == null) println("Started outside the app: $next")
        }
        return activity!!
    }
}
