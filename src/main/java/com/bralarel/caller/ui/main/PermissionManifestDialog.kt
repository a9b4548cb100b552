/*
 * Shows a bottom dialog that the user cannot cancel, listing three permission rows: phone,
 * floating window and notification listener. Each row shows either a request button or a check
 * mark. Tapping a row starts its request only while that permission is still missing.
 * updatePermissionState re-checks all three rows when the view is created, on every onStart and
 * after a granted phone request. Once none is missing, it turns the caller setting on, shows a
 * success toast and dismisses the dialog. showDialog does nothing when App reports that every
 * permission is already held.
 */
package com.bralarel.caller.ui.main

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bralarel.caller.App
import com.bralarel.caller.R
import com.bralarel.caller.serivce.CallerService
import com.bralarel.caller.setting.AppSetting
import com.bralarel.caller.ui.common.BaseBottomDialogFragment
import com.bralarel.caller.util.FloatWindowUtil

class PermissionManifestDialog: BaseBottomDialogFragment() {

    override fun layoutId(): Int {
        return R.layout.dialog_permission_manifest
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back button and taps outside cannot close the dialog, so only the close button or a
        // full set of grants dismisses it.
        isCancelable = false
        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            dismissAllowingStateLoss()
        }

        view.findViewById<RelativeLayout>(R.id.ly_phone).setOnClickListener {
            if (!App.hasPhonePermission()) {
                requestPhonePermission()
            }
        }

        view.findViewById<RelativeLayout>(R.id.ly_screen).setOnClickListener {
            if (!FloatWindowUtil.checkHasFloatWindowPermission(context!!)) {
                tryToOpenCallShow()
            }
        }

        view.findViewById<RelativeLayout>(R.id.ly_notification).setOnClickListener {
            if (App.shouldRequestNotificationListenerPermission()) {
                // requestNotificationPermission is annotated for LOLLIPOP_MR1, so the call is
                // guarded even though the row is only visible from N upward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    requestNotificationPermission()
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.findViewById<RelativeLayout>(R.id.ly_notification).visibility = View.VISIBLE
        } else {
            view.findViewById<RelativeLayout>(R.id.ly_notification).visibility = View.GONE
        }

        updatePermissionState()
    }

    private fun updatePermissionState() {
        // This starts true, and any missing permission clears it. Each branch shows exactly one of
        // its row's button and check mark.
        var hasAllPermission = true
        if (App.hasPhonePermission()) {
            view!!.findViewById<TextView>(R.id.btn_permission_phone).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.img_check_phone).visibility = View.VISIBLE
        } else {
            hasAllPermission = false
            view!!.findViewById<TextView>(R.id.btn_permission_phone).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.img_check_phone).visibility = View.GONE
        }

        if (App.shouldRequestNotificationListenerPermission()) {
            hasAllPermission = false
            view!!.findViewById<TextView>(R.id.btn_permission_notifi).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.img_check_notifi).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.btn_permission_notifi).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.img_check_notifi).visibility = View.VISIBLE
        }

        if (FloatWindowUtil.checkHasFloatWindowPermission(context!!)) {
            view!!.findViewById<TextView>(R.id.btn_permission_screen).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.img_check_screen).visibility = View.VISIBLE
        } else {
            hasAllPermission = false
            view!!.findViewById<TextView>(R.id.btn_permission_screen).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.img_check_screen).visibility = View.GONE
        }

        // This can also run from onViewCreated, so a dialog opened when everything is already
        // granted closes right away.
        if (hasAllPermission) {
            AppSetting.setCallerOpen(true)
            Toast.makeText(context!!, R.string.apply_success, Toast.LENGTH_SHORT).show()
            dismissAllowingStateLoss()
        }
    }

    /**
     * This re-checks the rows when returning from the overlay or listener settings screens, since
     * those grants deliver no result callback to this fragment.
     */
    override fun onStart() {
        super.onStart()
        updatePermissionState()
    }

    /**
     * Only the phone request is handled here. If the user denies it, nothing changes and the row
     * keeps its button.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_PHONE && App.hasPhonePermission()) {
            CallerService.startService(activity!!)
            updatePermissionState()
        }
    }

    private fun requestPhonePermission() {
        // ANSWER_PHONE_CALLS is only asked for on O and above, the API level that introduced it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE
                    , Manifest.permission.READ_CONTACTS), REQUEST_CODE_PHONE)
        } else {
            requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                    Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS), REQUEST_CODE_PHONE)
        }
    }

    private fun tryToOpenCallShow() {
        FloatWindowUtil.tryJumpToPermissionPage(activity!!)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private fun requestNotificationPermission() {

        // Returns silently when the fragment is no longer attached to an activity.
        val activity = activity ?: return

        try {
            // Opens the system listener settings first and then starts the tip activity on top of
            // it. Any failure, such as no activity handling the intent, is printed and swallowed.
            startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
            NotificationListenerPermissionTipActivity.start(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {

        fun showDialog(fragmentManager: FragmentManager) {
            if (App.hasAllPermissions()) {
                return
            }
            try {
                val fragment = PermissionManifestDialog()
                // The fragment is added with an empty tag. An exception from show is printed
                // instead of being thrown to the caller.
                fragment.show(fragmentManager, "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Matched in onRequestPermissionsResult to pick out the phone permission request.
         */
        private val REQUEST_CODE_PHONE = 18
    }

}
