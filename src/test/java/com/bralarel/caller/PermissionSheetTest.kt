/*
 * Walks the permission sheet that MainActivity shows at start, tapping each row and checking the
 * request or settings page it launches. Robolectric records a permission request but does not
 * answer it, so the test grants in the shadow app and calls onRequestPermissionsResult itself.
 * Overlay and notification-listener access are set through shadow settings, and the activity is
 * then taken through stop, restart and resume the way a user returning would; the caller must then
 * be on and the sheet closed. A second test checks the tip activity's timed switch and its close
 * on tap.
 */
package com.bralarel.caller

import android.Manifest
import android.content.ComponentName
import android.content.pm.PackageManager
import android.provider.Settings
import android.support.v7.widget.SwitchCompat
import android.view.View
import com.bralarel.caller.serivce.CallerService
import com.bralarel.caller.serivce.NotificationReceiverService
import com.bralarel.caller.setting.AppSetting
import com.bralarel.caller.ui.main.MainActivity
import com.bralarel.caller.ui.main.NotificationListenerPermissionTipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PermissionSheetTest {

    @Test
    fun `each row asks for its permission, and with all granted the sheet turns the caller on and closes`() {
        val controller = Robo.start(MainActivity::class.java)
        val main = controller.get()
        // The sheet is the only dialog fragment present after setup. Its view is searched for the
        // row ids.
        val sheet = Robo.dialogs(main).single().view!!
        fun tap(id: Int) = sheet.findViewById<View>(id).performClick()

        // The phone row asks for four permissions in one request. They are compared as a set
        // because their order is not asserted.
        tap(R.id.ly_phone)
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(setOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS), request.requestedPermissions.toSet())
        // Grants in the shadow app before reporting the result, so later permission checks agree
        // with the grant array passed next.
        shadowOf(Robo.app).grantPermissions(*request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // Once the phone group is granted, CallerService is started, the row's check mark shows
        // and the screen button is revealed.
        assertEquals(CallerService::class.java.name, shadowOf(Robo.app).nextStartedService.component!!.className)
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.img_check_phone).visibility)
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.btn_permission_screen).visibility)
        // Empties the queue so the next read returns the overlay intent.
        shadowOf(Robo.app).clearNextStartedActivities() // the system's permission screen

        tap(R.id.ly_screen)
        shadowOf(main).nextStartedActivity.let {
            // The overlay settings page is opened for this app's own package URI.
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, it.action)
            assertEquals("package:com.bralarel.caller", it.dataString)
        }
        // generateSequence pops started intents until none is left, so exactly these two must have
        // been started. Each is named by its component class, or by its action when it has no
        // component.
        tap(R.id.ly_notification)
        // the most recent first: the tip over the notification-listener settings
        assertEquals(listOf(NotificationListenerPermissionTipActivity::class.java.name, "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),
                generateSequence { shadowOf(Robo.app).nextStartedActivity }.map { it.component?.className ?: it.action }.toList())

        // the user allows both in the system's pages and comes back
        ShadowSettings.setCanDrawOverlays(true)
        // The list stores flattened component names, here only NotificationReceiverService's.
        Settings.Secure.putString(Robo.app.contentResolver, "enabled_notification_listeners",
                ComponentName(Robo.app, NotificationReceiverService::class.java).flattenToString())
        // Brings the activity back to resumed from paused. settle(100) below then runs 10 passes
        // for any work that posts to the looper.
        controller.pause().stop().restart().start().resume()
        Robo.settle(100)
        assertTrue(AppSetting.isCallOpen)
        assertEquals("Applied successfully", ShadowToast.getTextOfLatestToast())
        assertTrue(Robo.dialogs(main).isEmpty())
    }

    @Test
    fun `the notification tip animates its switch and closes on a tap or after four seconds`() {
        val tip = Robo.start(NotificationListenerPermissionTipActivity::class.java).get()
        // After one second of looper time the switch is checked, but the activity is still open.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(tip.findViewById<SwitchCompat>(R.id.switch_compat).isChecked)
        assertFalse(tip.isFinishing)
        // Three more seconds, four in total, and the activity finishes by itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(tip.isFinishing)

        // A fresh tip closes on a tap of its root, before any time has passed.
        val tapped = Robo.start(NotificationListenerPermissionTipActivity::class.java).get()
        tapped.findViewById<View>(R.id.ly_root).performClick()
        assertTrue(tapped.isFinishing)
    }
}
