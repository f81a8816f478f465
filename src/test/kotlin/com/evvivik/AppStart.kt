package com.evvivik

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.evvivik.stubs.server.ServerStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (see README): launches the manifest's launcher activity with the real EvviVikApp, follows each
 * activity it starts, prints the activity and fragments showing, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = ServerStandIn().start()
        System.setProperty(ServerStandIn.URL_PROPERTY, server.url())
        try {
            val app = RuntimeEnvironment.getApplication()
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var activity: Activity? = null
            while (intent != null) {
                val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                activity = Robolectric.buildActivity(cls, intent).setup().get()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
                intent = shadowOf(activity).nextStartedActivity
            }
            val shown = activity!!
            val fragments = (shown as? FragmentActivity)?.supportFragmentManager?.let { fragmentsOf(it.fragments) }
            println("Activity: ${shown.javaClass.name}")
            println("Fragments: ${fragments?.joinToString { it.javaClass.name }}")
            val root = shown.window.decorView
            root.measure(1080 or (1 shl 30), 1920 or (1 shl 30))
            root.layout(0, 0, 1080, 1920)
            val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/start.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen: ${png.absolutePath}")
        } finally {
            server.stop()
            System.clearProperty(ServerStandIn.URL_PROPERTY)
        }
    }

    private fun fragmentsOf(list: List<Fragment>): List<Fragment> =
        list.filter { it.isVisible }.flatMap { listOf(it) + fragmentsOf(it.childFragmentManager.fragments) }
}
