/*
 * Starts the caller service after device boot when the stored call switch is on; any other
 * broadcast action is ignored.
 */
package com.bralarel.caller.br

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.util.ObjectsCompat
import com.bralarel.caller.serivce.CallerService
import com.bralarel.caller.setting.AppSetting

class BootCompletedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // ObjectsCompat.equals tolerates a null intent.
        if (ObjectsCompat.equals(intent?.action, Intent.ACTION_BOOT_COMPLETED)) {
            if (AppSetting.callSwitch.value!!) {
                CallerService.startService(context)
            }
        }
    }
}
