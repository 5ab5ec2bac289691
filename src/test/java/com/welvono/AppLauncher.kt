package com.welvono

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.fragment.app.FragmentActivity
import airticket.ato.StartActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app here: launches StartActivity (with -Dlink=... as its link), follows it to the
 * activity it opens, writes a PNG of that screen and prints what is shown. Not part of the test
 * suite (its name matches no test pattern); the README's start command runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {

    @Test
    fun launch() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), StartActivity::class.java)
        System.getProperty("link")?.let { intent.putExtra("link", it) }
        val start = Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
        val next = shadowOf(start).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<Activity>
        val shown = Robolectric.buildActivity(type, next).setup().visible().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val root = shown.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("screen", "target/screen.png")).absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val fragments = (shown as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
        println("Activity: ${type.name} (data: ${next.data})")
        println("Fragment: ${fragments.joinToString { it.javaClass.name }.ifEmpty { "none" }}")
        println("Screen: $png")
    }
}
