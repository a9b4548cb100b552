/*
 * Robolectric tests of CallerService and its overlay. The Telecom shadow records accept and end
 * requests. The Contacts provider serves phone rows and photos from lists that contacts() resets
 * before each test. startService grants permissions, switches the caller on, starts the service
 * and waits for the contact scan. ring and state move the telephony state and settle the loopers,
 * and overlay() then finds the CallerView window, if any.
 */
package com.bralarel.caller

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.params.StreamConfigurationMap
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.ImageView
import android.widget.TextView
import com.amulyakhare.textdrawable.TextDrawable
import com.bralarel.caller.serivce.CallerService
import com.bralarel.caller.setting.AppSetting
import com.bralarel.caller.setting.FlashMode
import com.bralarel.caller.ui.caller.CallerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowTelecomManager
import java.util.concurrent.TimeUnit

/**
 * Installing the Telecom shadow here makes every TelecomManager in these tests record requests
 * into Telecom.calls instead of acting on them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CallerServiceTest.Telecom::class])
class CallerServiceTest {

    /** The system's telecom service: records what the app asks of it. */
    @Implements(TelecomManager::class)
    class Telecom : ShadowTelecomManager() {
        @Implementation
        override fun acceptRingingCall() {
            calls += "accept"
        }

        @Implementation
        override fun endCall(): Boolean {
            calls += "end"
            return true
        }

        companion object {
            /**
             * The companion keeps this list across tests; contacts() clears it, so assertions see
             * only the current test's requests.
             */
            val calls = mutableListOf<String>()
        }
    }

    /** The contacts provider: phone rows (contact id, name, number) and photos by contact id. */
    class Contacts : ContentProvider() {
        /**
         * Phone queries get every row of phones. Any other uri is treated as a photo lookup keyed
         * by the first selection argument, giving one row with the image bytes or none. The rows
         * hold three values, matching the three columns CallUtil.readContact asks for.
         * MatrixCursor.addRow rejects a row whose size differs from the projection.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
                MatrixCursor(projection).apply {
                    if (uri == Phone.CONTENT_URI) phones.forEach { addRow(it) } else photos[args!![0]]?.let { addRow(arrayOf(it)) }
                }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            val phones = mutableListOf<Array<Any?>>()
            val photos = mutableMapOf<String, ByteArray>()
        }
    }

    private lateinit var service: ServiceController<CallerService>
    /**
     * Read through a getter, so the shadow is looked up again on each use.
     */
    private val telephony get() = shadowOf(Robo.app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)

    @Before
    fun contacts() {
        Telecom.calls.clear()
        Contacts.phones.clear()
        Contacts.phones += arrayOf<Any?>("1", "Alice", "555-1234")
        // The number keeps its spaces, brackets and dashes to exercise normalisation: "+1 (555)
        // 987-6543" becomes "+15559876543", the form looked up later.
        Contacts.phones += arrayOf<Any?>("2", "Bob", "+1 (555) 987-6543")
        // Only Bob has a photo, so his call should show a real image and not a letter avatar.
        Contacts.photos["2"] = Robo.app.assets.open("avatar/avatar2.png").readBytes()
        // Registers the provider under the contacts authority, so the app's queries through the
        // content resolver reach it.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
    }

    private fun startService(grant: Boolean = true) {
        if (grant) Robo.grantAll()
        AppSetting.setCallerOpen(true)
        // Start id 1 is the first delivery; deliverToService uses 2 for later ones.
        service = Robolectric.buildService(CallerService::class.java).create().startCommand(0, 1)
        // The contact scan finishes asynchronously, so the test waits until Alice's number
        // resolves. Without grants it does not wait, because no scan could succeed.
        if (grant) Robo.waitFor { service.get().contactRepository.getContact("5551234") != null }
    }

    /** Delivers the most recent intent the app sent to the service, and tells its action. */
    private fun deliverToService(): String? {
        // Robolectric only records startService calls, so the last recorded intent is handed to
        // the service controller by hand, and earlier ones are dropped.
        val intent = generateSequence { shadowOf(Robo.app).nextStartedService }.last()
        service.withIntent(intent).startCommand(0, 2)
        Robo.settle(100)
        return intent.action
    }

    /**
     * Gives null when no CallerView window is attached, and also if more than one were.
     */
    private fun overlay() = WindowManagerGlobal.getInstance().windowViews.filterIsInstance<CallerView>().singleOrNull()

    private fun state(state: Int) {
        telephony.setCallState(state, null)
        Robo.settle(100)
    }

    private fun ring(number: String?) {
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, number)
        Robo.settle(100)
    }

    @Test
    fun `a ringing call shows the themed overlay with number and photo, whose buttons answer or reject the call`() {
        startService()
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)
        // Bob's stored number, normalised, matches this one, so both his name lookup and his photo
        // apply.
        ring("+15559876543")
        val view = overlay()!!
        assertEquals("+15559876543", view.findViewById<TextView>(R.id.number).text.toString())
        val avatar = view.findViewById<ImageView>(R.id.avatar_icon)
        // The photo loads asynchronously: wait for any drawable, then check that it is not the
        // letter fallback.
        Robo.waitFor { avatar.drawable != null }
        assertFalse(avatar.drawable is TextDrawable)
        assertNotNull(view.findViewById<ImageView>(R.id.img_preview).drawable)

        // Each button reaches the Telecom shadow once, in click order.
        view.findViewById<View>(R.id.accept_icon).performClick()
        assertEquals(listOf("accept"), Telecom.calls)
        view.findViewById<View>(R.id.reject_icon).performClick()
        assertEquals(listOf("accept", "end"), Telecom.calls)
        // Rejecting also queues the dismiss action; the overlay goes only after that action is
        // delivered to the service.
        assertEquals(CallerService.ACTION_CALL_DISMISS, deliverToService())
        assertNull(overlay())
    }

    @Test
    fun `call states - an unknown caller gets a letter avatar, answering or ending a call removes the overlay`() {
        startService()
        // A call with no number shows the platform's unknown-name string.
        ring(null)
        assertEquals(Robo.app.getString(android.R.string.unknownName),
                overlay()!!.findViewById<TextView>(R.id.number).text.toString())
        // Half a second lets the photo lookup give up, so the letter avatar is shown.
        Robo.settle(500)
        assertTrue(overlay()!!.findViewById<ImageView>(R.id.avatar_icon).drawable is TextDrawable)
        // Answering (off-hook) removes the overlay; going idle then ends the call before the next
        // ring.
        state(TelephonyManager.CALL_STATE_OFFHOOK)
        assertNull(overlay())
        state(TelephonyManager.CALL_STATE_IDLE)

        ring("5551234")
        // A ring that ends unanswered also removes the overlay.
        state(TelephonyManager.CALL_STATE_IDLE)
        assertNull(overlay())

        service.destroy()
        // A destroyed service no longer reacts to call states.
        ring("5551234")
        assertNull(overlay())
    }

    @Test
    fun `no overlay for outgoing calls, with the caller switched off, or without every permission`() {
        startService()
        // An outgoing-call intent alone must not bring up the overlay.
        service.withIntent(Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5551234")).startCommand(0, 2)
        assertNull(overlay())

        AppSetting.setCallerOpen(false)
        ring("5551234")
        assertNull(overlay())
        // Ends that call without settling, so the next ring starts a new one.
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE, null)

        AppSetting.setCallerOpen(true)
        // Without the draw-over-other-apps permission no overlay is shown, even with the caller
        // on.
        ShadowSettings.setCanDrawOverlays(false)
        ring("5551234")
        assertNull(overlay())
    }

    @Test
    fun `with the flash on the rear torch blinks at the LED speed while ringing, and stops at the call's end or the service's`() {
        val cameras = Robo.app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Registers a rear-facing camera with or without a flash.
        fun rearCamera(id: String, flash: Boolean) {
            val camera = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(camera).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash)
            // allocate gives an instance without running any constructor, so no real stream
            // configuration has to be built.
            shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, allocate(StreamConfigurationMap::class.java))
            shadowOf(cameras).addCamera(id, camera)
        }
        // Camera 0 has a flash and camera 1 does not; only camera 0's torch is watched.
        rearCamera("0", true)
        rearCamera("1", false)
        fun torch() = shadowOf(cameras).getTorchMode("0")
        AppSetting.setFlashOpen(true)
        // Together with the 200 ms steps below, this mode means the torch switches every 200 ms.
        AppSetting.setFlashMode(FlashMode.FLASH_MODE_3)
        startService()

        ring("5551234")
        // Worked example: the first run turns the torch on at 0 ms. It is off at 200 ms and on
        // again at 400 ms, each step posted with the blink delay.
        assertTrue(torch())
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertFalse(torch())
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertTrue(torch())
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE, null)
        // Going idle stops the blinking at once, without a settle. The torch is still off a second
        // later, so no blink remains posted.
        assertFalse(torch())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(torch())

        ring("5551234")
        assertTrue(torch())
        // Destroying the service during a ring also stops the blinking and leaves the torch off.
        service.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(torch())
    }

    @Test
    fun `contacts are read on start and on change, but not just after a call's end`() {
        startService()
        val contacts = service.get().contactRepository
        assertEquals("Alice", contacts.getContact("5551234")!!.name)
        assertEquals("Bob", contacts.getContact("+15559876543")!!.name)

        Contacts.phones += arrayOf<Any?>("3", "Carol", "5550000")
        // A change notification on the contacts uri triggers a rescan that picks up Carol.
        Robo.app.contentResolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null)
        Robo.waitFor { contacts.getContact("5550000") != null }

        ring("5551234")
        state(TelephonyManager.CALL_STATE_IDLE)
        // Just after a call has ended, a change notification does not lead to a rescan, so Dave
        // stays unknown.
        Contacts.phones += arrayOf<Any?>("4", "Dave", "5554444")
        Robo.app.contentResolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null)
        Robo.settle()
        assertNull(contacts.getContact("5554444"))
    }

    @Test
    fun `without the contacts permission at start, the scan action reads them once it is granted`() {
        // Without grants the start cannot read contacts, so Alice is still unknown.
        startService(grant = false)
        val contacts = service.get().contactRepository
        assertNull(contacts.getContact("5551234"))
        Robo.grantAll()
        // scanContactAction only records a start intent; deliverToService hands it to the running
        // service.
        CallerService.scanContactAction(Robo.app)
        deliverToService()
        Robo.waitFor { contacts.getContact("5551234") != null }
    }

    private fun <T> allocate(type: Class<T>): T {
        // sun.misc.Unsafe.allocateInstance creates an object without calling a constructor; the
        // instance is reached by reflection through its private theUnsafe field.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return type.cast(unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type))
    }
}
