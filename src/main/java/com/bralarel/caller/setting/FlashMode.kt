/*
 * Defines five flash modes, each carrying an int value that AppSetting persists; flashMode maps an
 * int back to its mode.
 */
package com.bralarel.caller.setting

enum class FlashMode(val value: Int) {
    FLASH_MODE_1(400),
    FLASH_MODE_2(300),
    FLASH_MODE_3(200),
    FLASH_MODE_4(100),
    FLASH_MODE_5(50);

    companion object {
        /**
         * An unknown int, say 999, falls back to FLASH_MODE_1.
         */
        fun flashMode(value: Int): FlashMode = when (value) {
            FLASH_MODE_1.value -> FLASH_MODE_1
            FLASH_MODE_2.value -> FLASH_MODE_2
            FLASH_MODE_3.value -> FLASH_MODE_3
            FLASH_MODE_4.value -> FLASH_MODE_4
            FLASH_MODE_5.value -> FLASH_MODE_5
            else -> FLASH_MODE_1
        }
    }
}
