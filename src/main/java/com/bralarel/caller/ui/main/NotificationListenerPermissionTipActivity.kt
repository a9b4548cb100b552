package com.bralarel.caller.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewCompat

import com.blankj.utilcode.util.SizeUtils
import com.bralarel.caller.R
import com.bralarel.caller.platform.BaseActivity

import kotlinx.android.synthetic.main.activity_notification_listener_permission.*

class NotificationListenerPermissionTipActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_listener_permission)
        startAnim()
        ly_root.setOnClickListener {
            finish()
        }

        // The tip closes itself after 4000 ms even without a tap; errors from finish are ignored.
        ly_root.postDelayed({
            try {
                finish()
            } catch (err: Exception) {
            }
        }, 4000)
    }


    // One loop pass resets the finger and unchecks the switch. After 300 ms it slides the finger
    // 36 dp over 600 ms, checks the switch, then repeats 300 ms later. That is about 1.2 s per
    // pass, ending once isDestroyedCompat() is true.
    internal fun startAnim() {
        if (isDestroyedCompat()) {
            return
        }

        img_finger.translationX = 0f
        switch_compat.isChecked = false

        ViewCompat.animate(img_finger).setDuration(600).translationX(SizeUtils.dp2px(36f).toFloat()).withEndAction {
            switch_compat.isChecked = true
            switch_compat.postDelayed({
                startAnim()
            }, 300)
        }.setStartDelay(300).start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the end action from scheduling another pass.
        ViewCompat.animate(img_finger).cancel()
    }

    override fun finish() {
        super.finish()
        // Closing uses no transition animation.
        overridePendingTransition(0, 0)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NotificationListenerPermissionTipActivity::class.java))
        }
    }
}
