/*
 * Forwards the action of every received broadcast, unchanged, to the caller service; a null intent
 * is dropped.
 */
package com.bralarel.caller.br

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bralarel.caller.serivce.CallerService

class PhoneStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            CallerService.sendAction(context, it.action)
        }
    }
}
