package com.bralarel.caller

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * Starts the app as Android does: Robolectric creates App from the manifest (App.onCreate), then the
 * manifest's launcher activity is started and each activity it opens follows. Prints the activity
 * shown and the visible texts of every window, and saves a PNG of the screen.
 * -Dcaller.grant=true first grants the app's permissions (the user's part in the system screens).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        if (System.getProperty("caller.grant") == "true") Robo.grantAll() // the same grants the tests use

        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        lateinit var activity: Activity
        while (intent != null) {
            val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className)
                    .asSubclass(Activity::class.java), intent).setup()
            ShadowLooper.idleMainLooper()
            activity = controller.get()
            intent = shadowOf(activity).nextStartedActivity
            if (activity.isFinishing) controller.pause().stop().destroy()
        }
        // images load on Glide's own threads and fade in: give them two seconds
        repeat(20) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }

        println("Activity shown: ${activity.javaClass.name}")
        // bottom window first: activities, then the dialogs over them
        val windows = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }
                .sortedBy { (it.layoutParams as WindowManager.LayoutParams).type }
        windows.forEach { window ->
            println("Window ${window.javaClass.simpleName}:")
            visibleTexts(window).forEach { println("  $it") }
        }
        screenshot(windows)
    }

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(windows: List<View>) {
        val root = windows.firstOrNull() ?: return
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // cross-fades start at their first draw: draw once, let them run, then draw the picture
        windows.forEach { it.draw(canvas) }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        canvas.drawColor(Color.WHITE)
        windows.forEach { window ->
            val location = IntArray(2).also { window.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(location[0].toFloat(), location[1].toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        val file = File(System.getProperty("caller.screenshot", "target/start-screen.png")).absoluteFile
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
