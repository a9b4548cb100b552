/*
 * Robolectric tests of the app's broadcast and notification entry points. Boot and phone-state
 * broadcasts must reach CallerService. NotificationReceiverService must fire the pending intents
 * of the dialer's notifications and ignore those from other packages.
 */
package com.bralarel.caller

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Process
import android.service.notification.StatusBarNotification
import android.telephony.TelephonyManager
import com.bralarel.caller.serivce.CallerService
import com.bralarel.caller.serivce.NotificationReceiverService
import com.bralarel.caller.setting.AppSetting
import com.bralarel.caller.ui.main.MainActivity
import com.bralarel.caller.ui.preview.ThemePreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BroadcastsTest {

    /**
     * First drains the services already started, then sends the broadcast and settles. It returns
     * only the service starts caused by this broadcast.
     */
    private fun broadcast(intent: Intent): List<Intent> {
        generateSequence { shadowOf(Robo.app).nextStartedService }.toList()
        Robo.app.sendBroadcast(intent)
        Robo.settle(100)
        return generateSequence { shadowOf(Robo.app).nextStartedService }.toList()
    }

    @Test
    fun `boot starts the service only with the caller on, and phone-state broadcasts are forwarded to it`() {
        AppSetting.setCallerOpen(false)
        // With the caller off, boot starts no service at all.
        assertTrue(broadcast(Intent(Intent.ACTION_BOOT_COMPLETED)).isEmpty())
        AppSetting.setCallerOpen(true)
        // last() takes the final start among those the boot broadcast caused.
        val started = broadcast(Intent(Intent.ACTION_BOOT_COMPLETED)).last()
        assertEquals(CallerService::class.java.name, started.component!!.className)

        // single(): a phone-state broadcast starts the service exactly once, and the action is
        // passed through unchanged.
        val forwarded = broadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)).single()
        assertEquals(CallerService::class.java.name, forwarded.component!!.className)
        assertEquals(TelephonyManager.ACTION_PHONE_STATE_CHANGED, forwarded.action)
        assertEquals(Intent.ACTION_NEW_OUTGOING_CALL, broadcast(Intent(Intent.ACTION_NEW_OUTGOING_CALL)).single().action)
    }

    @Test
    fun `the dialer's notifications have their full-screen and content intents fired, others are left alone`() {
        val service = Robolectric.buildService(NotificationReceiverService::class.java).create().get()
        fun post(pkg: String) {
            // The full-screen intent opens MainActivity and the content intent opens
            // ThemePreviewActivity, so the started activities show which intent fired.
            val notification = Notification.Builder(Robo.app, "calls")
                    .setFullScreenIntent(PendingIntent.getActivity(Robo.app, 1, Intent(Robo.app, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE), true)
                    .setContentIntent(PendingIntent.getActivity(Robo.app, 2, Intent(Robo.app, ThemePreviewActivity::class.java), PendingIntent.FLAG_IMMUTABLE))
                    .build()
            // The StatusBarNotification is built by hand so the posting package can be chosen; the
            // package is the only thing that differs between the two posts.
            service.onNotificationPosted(StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0))
        }
        fun started() = generateSequence { shadowOf(Robo.app).nextStartedActivity }.map { it.component!!.className }.toList()

        // A notification from any other package must start nothing.
        post("com.other.app")
        assertTrue(started().isEmpty())
        post("com.google.android.dialer")
        // the most recent first
        assertEquals(listOf(ThemePreviewActivity::class.java.name, MainActivity::class.java.name), started())
    }
}
