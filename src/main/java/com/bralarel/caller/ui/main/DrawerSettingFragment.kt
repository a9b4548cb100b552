/*
 * Drawer settings screen that shows AppSetting's live values in its switches and LED label, and
 * sends taps back to AppSetting or out to store, share, feedback and privacy links. Changes flow
 * one way: a click calls AppSetting, and the matching observer then updates the view, found again
 * through getView() each time. Turning on the caller display depends on App.hasAllPermissions,
 * which is checked both when the view is built and when the switch row is tapped.
 */
package com.bralarel.caller.ui.main

import android.arch.lifecycle.Observer
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bralarel.caller.App
import com.bralarel.caller.R
import com.bralarel.caller.extension.gotoFeedback
import com.bralarel.caller.extension.shareApp
import com.bralarel.caller.extension.startGooglePlay
import com.bralarel.caller.extension.viewUrl
import com.bralarel.caller.platform.BaseFragment
import com.bralarel.caller.setting.AppSetting
import com.bralarel.caller.setting.FlashMode

class DrawerSettingFragment : BaseFragment() {

    override fun layoutId(): Int = R.layout.fragment_drawer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without all permissions the caller setting is forced off each time the view is built, so
        // its switch cannot read as on while permissions are missing.
        if (!App.hasAllPermissions()) {

            AppSetting.setCallerOpen(false)
        }

        /* caller on/off switch */
        AppSetting.callSwitch.observe(this, Observer {
            // Null values are ignored, so the switch keeps its last state.
            it?.let {
                getView()!!.findViewById<SwitchCompat>(R.id.switch_call).isChecked = it
            }
        })

        AppSetting.flashSwitch.observe(this, Observer {
            it?.let {
                getView()!!.findViewById<SwitchCompat>(R.id.switch_flash).isChecked = it

                // The LED speed row is visible only while flash is on.
                getView()!!.findViewById<LinearLayout>(R.id.item_led_setting).visibility = if (it) View.VISIBLE else View.GONE
            }
        })

        AppSetting.flashLEDMode.observe(this, Observer {
            it?.let {
                // The label is picked from flash_value by the mode's ordinal, so the array order
                // must match FlashMode's constant order; for example, ordinal 2 shows the third
                // entry.
                getView()!!.findViewById<TextView>(R.id.tv_led_speed).text = resources.getStringArray(R.array.flash_value)[it.ordinal]
            }
        })

        view.findViewById<LinearLayout>(R.id.item_rate_us).setOnClickListener {
            context?.startGooglePlay("com.bralarel.caller")
        }

        view.findViewById<LinearLayout>(R.id.item_share_friend).setOnClickListener {
            context?.shareApp()
        }

        view.findViewById<LinearLayout>(R.id.item_feedback).setOnClickListener {
            context?.gotoFeedback()
        }

        view.findViewById<LinearLayout>(R.id.item_settings).setOnClickListener { }

        view.findViewById<LinearLayout>(R.id.item_led_setting).setOnClickListener {

            // This assumes flashLEDMode already holds a value; its ordinal preselects the current
            // choice in the dialog.
            val ledModeIndex = AppSetting.flashLEDMode.value!!.ordinal

            context!!.let { ctx ->
                AlertDialog.Builder(ctx).setSingleChoiceItems(R.array.flash_value, ledModeIndex, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        // The chosen index maps back to FlashMode by position, following the same
                        // order as the label, and the dialog closes after one pick.
                        AppSetting.setFlashMode(FlashMode.values()[i])
                        di.cancel()
                    }

                }).show()
            }


        }

        view.findViewById<LinearLayout>(R.id.item_call_show_switch).setOnClickListener {
            // When a permission is missing, the tap opens PermissionManifestDialog and does not
            // toggle the caller.
            if (!App.hasAllPermissions()) {
                PermissionManifestDialog.showDialog(activity!!.supportFragmentManager)
                return@setOnClickListener
            }
            AppSetting.switchCaller()
        }

        view.findViewById<LinearLayout>(R.id.item_call_flash_switch).setOnClickListener {
            AppSetting.switchFlash()
        }

        view.findViewById<LinearLayout>(R.id.item_privacy_policy).setOnClickListener {
            context?.viewUrl("https://policy.example/privacy-policy")
        }

    }

}
