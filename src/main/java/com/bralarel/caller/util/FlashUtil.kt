package com.bralarel.caller.util

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Blinks the torch through MyCameraManager. A released MyCameraManager cannot be used again, so a
 * new one is made for each blinking run.
 */
class FlashUtil(context: Context) {
    private val context = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())
    private var cameraManager: MyCameraManager? = null
    private var isLightOn = false
    private var speed = 0L

    private val blink = object : Runnable {
        override fun run() {
            isLightOn = !isLightOn
            try {
                if (isLightOn) manager().openFlashLight() else manager().closeFlashLight()
            } catch (e: Exception) {
                toReleaseFlashMode()
                return
            }
            handler.postDelayed(this, speed)
        }
    }

    private fun manager() = cameraManager ?: MyCameraManager(context).also { cameraManager = it }

    fun isSupportFlash() = manager().isSupportFlash

    /**
     * Turns the torch on, then switches it every [speed] ms until [toReleaseFlashMode].
     */
    fun toOpenFlashMode(speed: Int) {
        handler.removeCallbacks(blink)
        this.speed = speed.toLong()
        isLightOn = false
        blink.run()
    }

    /**
     * Stops blinking, turns the torch off and releases the camera.
     */
    fun toReleaseFlashMode() {
        handler.removeCallbacks(blink)
        cameraManager?.toRelease()
        cameraManager = null
    }
}
