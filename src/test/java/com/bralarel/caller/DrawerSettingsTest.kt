/*
 * Drives the drawer rows of MainActivity under Robolectric and checks both what the screen shows
 * and what SPUtils holds afterwards, which is what a later start would read. Each test starts its
 * own MainActivity through Robo.start and taps rows with performClick, so click handlers run
 * synchronously on the test thread. Intents the activity starts are consumed one at a time from
 * its shadow, so each assertion pairs a tap with the intent that tap caused.
 */
package com.bralarel.caller

import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.bralarel.caller.setting.AppSetting
import com.bralarel.caller.setting.FlashMode
import com.bralarel.caller.ui.main.MainActivity
import com.bralarel.caller.ui.main.PermissionManifestDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DrawerSettingsTest {
    /** Where the settings are stored for the next start. */
    private val stored get() = SPUtils.getInstance()

    /**
     * Finds the view by id on the activity and clicks it. Callers ignore the Boolean that
     * performClick returns.
     */
    private fun MainActivity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * Each call removes one intent from the shadow's queue. Calling it twice for one tap would
     * miss the second tap's intent.
     */
    private fun MainActivity.started(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun `the caller switch needs every permission, then turns on and is stored`() {
        val main = Robo.start(MainActivity::class.java).get()
        // Dismisses every dialog fragment that setup showed. Without this, the single() check
        // below would also count the start-up sheet.
        Robo.dialogs(main).forEach { it.dismiss() }
        // settle(100) gives 100 / 10 = 10 looper passes, so the dismissals commit before the tap.
        Robo.settle(100)
        // No permission has been granted yet, so this tap must open the permission sheet instead
        // of turning the caller on.
        main.tap(R.id.item_call_show_switch)
        Robo.settle(100)
        assertTrue(Robo.dialogs(main).single() is PermissionManifestDialog)
        assertFalse(AppSetting.isCallOpen)

        // Grants the four phone and contacts permissions, overlay drawing and the
        // notification-listener entry. With all of these granted, the same tap turns the switch on
        // at once, with no settle needed.
        Robo.grantAll()
        main.tap(R.id.item_call_show_switch)
        assertTrue(main.findViewById<SwitchCompat>(R.id.switch_call).isChecked)
        // The default is false, so only a stored true passes.
        assertTrue(stored.getBoolean("switch_call_show", false))
    }

    @Test
    fun `flash switch shows the LED speed row, whose dialog picks one of five speeds`() {
        val main = Robo.start(MainActivity::class.java).get()
        val ledRow = main.findViewById<View>(R.id.item_led_setting)
        // The LED speed row must stay hidden until the flash switch is on.
        assertEquals(View.GONE, ledRow.visibility)
        main.tap(R.id.item_call_flash_switch)
        assertTrue(main.findViewById<SwitchCompat>(R.id.switch_flash).isChecked)
        assertTrue(stored.getBoolean("switch_call_flash", false))
        assertEquals(View.VISIBLE, ledRow.visibility)
        // With no speed chosen yet, the label reads "Very slow".
        assertEquals("Very slow", main.findViewById<TextView>(R.id.tv_led_speed).text.toString())

        main.tap(R.id.item_led_setting)
        // The row opens an AlertDialog. getLatestDialog returns it, and its list view holds the
        // speeds.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(5, list.adapter.count)
        // Clicks position 2, the third of the five entries, with id 2. The assertions below expect
        // FLASH_MODE_3, the value 200 stored under "call_flash_mode", the label "Normal" and the
        // dialog closed.
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2)
        assertEquals(FlashMode.FLASH_MODE_3, AppSetting.flashLEDMode.value)
        assertEquals(200, stored.getInt("call_flash_mode", 0))
        assertEquals("Normal", main.findViewById<TextView>(R.id.tv_led_speed).text.toString())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun `rate, share, feedback and privacy policy open the store, a share chooser, an e-mail chooser and the page`() {
        val main = Robo.start(MainActivity::class.java).get()
        // Rate targets the store app's package with a market details URI built from this app's id.
        main.tap(R.id.item_rate_us)
        main.started().let {
            assertEquals("com.android.vending", it.`package`)
            assertEquals("market://details?id=com.bralarel.caller", it.dataString)
        }
        main.tap(R.id.item_share_friend)
        // Share is wrapped in a chooser, so the real ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT.
        main.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.let {
            assertEquals(Intent.ACTION_SEND, it.action)
            assertTrue(it.getStringExtra(Intent.EXTRA_TEXT)!!.contains(main.getString(R.string.app_name)))
        }
        main.tap(R.id.item_feedback)
        // Feedback is also a chooser, and its inner intent carries the message/rfc822 type.
        assertEquals("message/rfc822", main.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        main.tap(R.id.item_privacy_policy)
        main.started().let {
            // The privacy policy opens as a plain ACTION_VIEW of an https address.
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertTrue(it.dataString!!.startsWith("https://"))
        }
    }
}
