/*
 * Sets an empty view with no window background, starts MainActivity and finishes right away, so
 * back from MainActivity does not return here.
 */
package com.bralarel.caller.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bralarel.caller.platform.BaseActivity

class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        val view = View(this)
        setContentView(view)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

}
