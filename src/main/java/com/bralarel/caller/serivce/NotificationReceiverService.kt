/*
 * Listens to posted notifications and, for the Google dialer package only, sends the
 * notification's full-screen intent and then its content intent. Each send has its own try, so a
 * failure of the first does not stop the second.
 */
package com.bralarel.caller.serivce

import android.os.Build
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.support.annotation.RequiresApi
import android.support.v4.util.ObjectsCompat

/**
 * Fires the full-screen and content intents of notifications posted by the Google dialer.
 */
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class NotificationReceiverService : NotificationListenerService() {
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        if (ObjectsCompat.equals(sbn.packageName, "com.google.android.dialer")) {
            if (sbn.notification.fullScreenIntent != null) {
                try {
                    sbn.notification.fullScreenIntent!!.send()
                } catch (e: Exception) {
                }

            }
            // This checks only the notification; contentIntent may still be null, and the safe
            // call then skips the send.
            if (sbn.notification != null) {
                try {
                    sbn.notification.contentIntent?.send()
                } catch (e: Exception) {
                }

            }
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        super.onNotificationRemoved(sbn)
    }


}
