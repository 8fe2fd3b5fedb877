/*
 * A Robolectric test that starts the test environment, finds the activity that the package's
 * launcher intent resolves to, runs it through its lifecycle and renders its window to a PNG file.
 */
package com.melraro

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: with the backend replacement, the broker and the hub stand-ins up, the host launches
 * the manifest's launcher activity; its first screen is saved as target/first-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        TestEnv.start()
        val app = RuntimeEnvironment.getApplication()
        // If the package manager gives no launch intent, an explicit MAIN/LAUNCHER intent for the
        // package is used instead.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val name = app.packageManager.resolveActivity(launcher, 0)!!.activityInfo.name
        val activity = Robolectric.buildActivity(Class.forName(name).asSubclass(android.app.Activity::class.java), launcher).setup().get()
        val root: View = activity.window.decorView
        // A window that has not been laid out can report zero size, and a bitmap needs at least 1
        // by 1, so each side is raised to at least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
