package com.bralarel.caller.serivce

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Before Android O a service can share its foreground notification id with this one: once this
 * service takes the notification away, the caller service stays in the foreground with nothing shown.
 */
class EcmoService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startEcmoServiceNotification(this)
        stopForeground(true)
        stopSelf()
        return START_NOT_STICKY
    }

    companion object {
        const val NOTIFICATION_ID = 1220

        fun startEcmoServiceNotification(service: Service) {
            service.startForeground(NOTIFICATION_ID, Notification())
        }
    }
}
