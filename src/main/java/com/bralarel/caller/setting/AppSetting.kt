/*
 * Keeps the caller-show switch, flash switch and flash mode in SPUtils preferences, and mirrors
 * each into LiveData for observers. Init loads them with defaults false, false and FLASH_MODE_1,
 * so each LiveData holds a value before any getter runs. Setters update the LiveData and then the
 * preference, but only when the value changes. Switching the caller on also starts a contact scan.
 * Setters assign LiveData values directly, so call them on the main thread.
 */
package com.bralarel.caller.setting

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.support.v4.util.ObjectsCompat
import com.blankj.utilcode.util.SPUtils
import com.bralarel.caller.App
import com.bralarel.caller.serivce.CallerService

object AppSetting {

    private const val SWITCH_CALL_SHOW = "switch_call_show"
    private const val SWITCH_CALL_FLASH = "switch_call_flash"
    private const val CALL_FLASH_MODE = "call_flash_mode"

    private val _callerSwitch = MutableLiveData<Boolean>()
    private val _flashSwitch = MutableLiveData<Boolean>()
    private val _flashMode = MutableLiveData<FlashMode>()

    private val spUtils: SPUtils = SPUtils.getInstance()

    init {
        _callerSwitch.value = spUtils.getBoolean(SWITCH_CALL_SHOW, false)
        _flashSwitch.value = spUtils.getBoolean(SWITCH_CALL_FLASH, false)
        _flashMode.value = FlashMode.flashMode(spUtils.getInt(CALL_FLASH_MODE, FlashMode.FLASH_MODE_1.value))
    }

    val callSwitch: LiveData<Boolean> get() = _callerSwitch
    val flashSwitch: LiveData<Boolean> get() = _flashSwitch
    val flashLEDMode: LiveData<FlashMode> get() = _flashMode

    fun switchCaller() {
        // Toggles from the stored preference rather than from the LiveData value.
        setCallerOpen(!spUtils.getBoolean(SWITCH_CALL_SHOW, false))
    }

    fun setCallerOpen(isOpen: Boolean) {
        // Skipping equal values avoids a redundant write, and avoids a second contact scan when
        // the caller is already on.
        if (!ObjectsCompat.equals(_callerSwitch.value, isOpen)) {
            _callerSwitch.value = isOpen
            spUtils.put(SWITCH_CALL_SHOW, isOpen)
            if (isOpen) {
                CallerService.scanContactAction(App.instance)
            }
        }
    }

    fun switchFlash() {
        setFlashOpen(!spUtils.getBoolean(SWITCH_CALL_FLASH, false))
    }

    fun setFlashOpen(isOpen: Boolean) {
        if (!ObjectsCompat.equals(_flashSwitch.value, isOpen)) {
            _flashSwitch.value = isOpen
            spUtils.put(SWITCH_CALL_FLASH, isOpen)
        }
    }

    fun setFlashMode(mode: FlashMode) {
        if (!ObjectsCompat.equals(_flashMode.value, mode)) {
            _flashMode.value = mode
            spUtils.put(CALL_FLASH_MODE, mode.value)
        }
    }

    /**
     * The !! holds because init assigns all three values.
     */
    val isCallOpen: Boolean get() = _callerSwitch.value!!

    val isLEDFlash: Boolean get() = _flashSwitch.value!!

    fun getFlashLEDSpeed(): Int = flashLEDMode.value!!.value
}
