package com.bralarel.caller.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

object FloatWindowUtil {

    /**
     * Below Android M drawing over other apps is granted at install time.
     */
    fun checkHasFloatWindowPermission(context: Context): Boolean =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /**
     * Opens the system page where the user lets this app draw over other apps.
     */
    fun tryJumpToPermissionPage(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        try {
            activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.packageName)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
