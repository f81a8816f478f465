package com.evvivik

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.evvivik.stubs.spotify.SpotifyWebApiStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The start command (see README): with the server and Spotify Web API stand-ins running, launches the manifest's
 * launcher activity with the real EvviVikApp, follows each activity it starts, prints the activity and fragments
 * showing, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @get:Rule
    val rule = AppRule()

    @Test
    fun start() {
        val spotify = SpotifyWebApiStandIn().start()
        System.setProperty(SpotifyWebApiStandIn.URL_PROPERTY, spotify.url())
        val app = RuntimeEnvironment.getApplication()
        val shown = rule.follow(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val fragments = (shown as? FragmentActivity)?.supportFragmentManager?.let { fragmentsOf(it.fragments) }
        println("Activity: ${shown.javaClass.name}")
        println("Fragments: ${fragments?.joinToString { it.javaClass.name }}")
        val root = shown.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${png.absolutePath}")
        spotify.stop()
    }

    private fun fragmentsOf(list: List<Fragment>): List<Fragment> =
        list.filter { it.isVisible }.flatMap { listOf(it) + fragmentsOf(it.childFragmentManager.fragments) }
}
