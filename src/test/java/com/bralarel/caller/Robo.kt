package com.bralarel.caller

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import android.support.v7.app.AppCompatActivity
import com.bralarel.caller.serivce.NotificationReceiverService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import java.util.concurrent.TimeUnit

/** Test helpers: the app as Robolectric created it from the manifest, and ways to drive it. */
object Robo {
    val app: App get() = RuntimeEnvironment.getApplication() as App

    fun grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS)
        ShadowSettings.setCanDrawOverlays(true)
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
                ComponentName(app, NotificationReceiverService::class.java).flattenToString())
    }

    /** Runs the main looper, without moving its clock, while background threads (Rx io, storage, Glide) post back. */
    fun settle(millis: Long = 500) {
        repeat((millis / 10).toInt()) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        ShadowLooper.idleMainLooper()
    }

    /** Runs the main looper, without moving its clock, until [done] holds (at most ten seconds). */
    fun waitFor(done: () -> Boolean) {
        repeat(1000) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Draws [activity]'s window frame by frame for [millis]: scrolling animations advance on draw. */
    fun frames(activity: Activity, millis: Long = 1000) {
        val decor = activity.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
        repeat((millis / 16).toInt()) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            decor.draw(canvas)
        }
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> =
            Robolectric.buildActivity(type, intent).setup().also { ShadowLooper.idleMainLooper() }

    /** The next activity this one started, launched as Android would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component!!.className == type.name) { "started ${intent.component}" }
        return start(type, intent)
    }

    fun dialogs(activity: AppCompatActivity) =
            activity.supportFragmentManager.fragments.filterIsInstance<android.support.v4.app.DialogFragment>()
}
