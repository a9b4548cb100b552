package com.bralarel.caller.platform

import android.support.v7.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    private var destroyed = false

    /**
     * True once onDestroy has run, on every API level.
     */
    fun isDestroyedCompat() = destroyed

    override fun onDestroy() {
        destroyed = true
        super.onDestroy()
    }
}
