/*
 * For each of the three screens, builds and sets up the activity and lets the main looper run. It
 * then draws the window's decor view into an ARGB bitmap and writes the PNG and a text file of the
 * visible texts, one per line. Both files are named after the activity class.
 */
package com.talnelor.splashplayertvboxapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.talnelor.splashplayertvboxapp.activity.APPInPurchaseActivity
import com.talnelor.splashplayertvboxapp.activity.SettingsActivity
import com.talnelor.splashplayertvboxapp.activity.TVGuideActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

// The README's start command: starts the three screens and leaves under target/screens a PNG of
// each and the texts it shows.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
class ScreensStart : AppTest() {
    @Test
    fun startScreens() {
        // The path is relative to the test's working directory; mkdirs creates it when missing.
        val folder = File("target/screens").apply { mkdirs() }
        for (screen in listOf(TVGuideActivity::class.java, SettingsActivity::class.java, APPInPurchaseActivity::class.java)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // Only the TV guide waits here, because its EPG fragment may still have no view right
            // after setup. Every other screen passes the check at once.
            idleUntil { screen != TVGuideActivity::class.java || activity.supportFragmentManager.findFragmentByTag("epg_fragment")?.view != null }
            val decor = activity.window.decorView
            // The bitmap takes the decor view's laid-out size, which follows the 960x540 dp
            // landscape qualifiers set on the class.
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            File(folder, screen.simpleName + ".png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            File(folder, screen.simpleName + ".txt").writeText(texts(decor).joinToString("\n") + "\n")
            // Every screen must show some text, except the purchase screen, which may show none.
            assertTrue(texts(decor).isNotEmpty() || screen == APPInPurchaseActivity::class.java)
        }
    }
}
