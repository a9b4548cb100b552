/*
 * Runs as a foreground service that watches the phone's call state and, when a call rings, shows a
 * CallerView overlay for the number and can blink the camera flash. onCreate injects dependencies,
 * goes foreground, registers MyPhoneStateListener with the TelephonyManager and loads contacts
 * into ContactRepository. A ContentObserver reloads the contacts when the contacts provider
 * changes. Ringing leads through onCallComing to showCallShow, off-hook removes the overlay, and a
 * return to idle calls onCallDone, which records callOffTime, removes the overlay and releases the
 * flash. Other components steer the service with start intents carrying the companion's actions,
 * which handleIntent dispatches.
 */
package com.bralarel.caller.serivce

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.arch.lifecycle.LifecycleService
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.provider.ContactsContract
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import com.bralarel.caller.App
import com.bralarel.caller.R
import com.bralarel.caller.model.ContactModel
import com.bralarel.caller.repository.ContactRepository
import com.bralarel.caller.repository.ThemeRepository
import com.bralarel.caller.setting.AppSetting
import com.bralarel.caller.ui.caller.CallerView
import com.bralarel.caller.util.CallUtil
import com.bralarel.caller.util.FlashUtil
import com.bralarel.rxutils.SchedulersCompat
import com.bralarel.rxutils.trans.SafeWrapTransformer

import dagger.android.AndroidInjection

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

import javax.inject.Inject

class CallerService : LifecycleService() {
    /**
     * Window in milliseconds after a call ends during which contact-change notifications are
     * ignored.
     */
    private val DELAY_MILLIS = 10000L

    override fun onCreate() {
        // Injection runs first because initContact, called below, may already use
        // contactRepository through refreshContact.
        AndroidInjection.inject(this)
        super.onCreate()
        startForeground()
        initPhoneStateManager()
        initContact()
    }

    private fun initPhoneStateManager() {
        phoneStateListener = MyPhoneStateListener()
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // LISTEN_CALL_STATE makes the system call onCallStateChanged on each call-state change;
        // onDestroy undoes this with LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // On O and above, a service started with startForegroundService must call startForeground,
        // so each start command posts the channel notification; below O this call does nothing.
        createNotificationChannelAndForeground()
        handleIntent(intent)
        return super.onStartCommand(intent, START_STICKY, startId)
    }

    override fun onDestroy() {
        // Any exception from unregistering is swallowed so the rest of the cleanup still runs; the
        // observer is registered only once initContact gets past its checks.
        try {
            contentResolver.unregisterContentObserver(contactObserver)
        } catch (e: Exception) {
        }
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        // flashUtil is non-null only if an earlier ring with the flash switch on created it.
        flashUtil?.toReleaseFlashMode()
        stopForeground(true)
        super.onDestroy()
    }

    private val contactObserver: ContentObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            // Example: a change 4000 ms after hang-up is ignored, while one 12000 ms after it
            // triggers refreshContact.
            if ((System.currentTimeMillis() - callOffTime) < DELAY_MILLIS) {
                return
            }
            refreshContact()
        }
    }

    private fun handleIntent(intent: Intent?) {
        // A null intent or an unrecognised action falls through without effect.
        when (intent?.action) {
            Intent.ACTION_NEW_OUTGOING_CALL -> {//call out
                isOutGoing = false
                val number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)
                if (number != null) {
                    // With isOutGoing true, onCallComing only resets callAcceptTime, so outgoing
                    // calls never show a view or flash.
                    onCallComing(number, true)
                }
            }

            ACTION_SCAN_CONTACT -> {
                // A repeat request after READ_CONTACTS is granted can perform a load that was
                // skipped earlier; once loaded, further requests return early.
                initContact()
            }
            ACTION_CALL_DISMISS -> {
                dismissCallShow()
            }
        }
    }

    private fun initContact() {
        // Runtime permissions exist only from M; below it READ_CONTACTS is granted at install, so
        // the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val readContactPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
            if (readContactPermission != PackageManager.PERMISSION_GRANTED) {
                return
            }
        }

        // The flag limits the initial load and the observer registration to once per service
        // instance.
        if (isInitedContact) {
            return
        }
        isInitedContact = true
        refreshContact()
        // notifyForDescendants true makes changes to any URI under Contacts.CONTENT_URI reach
        // contactObserver.
        contentResolver.registerContentObserver(
                ContactsContract.Contacts.CONTENT_URI, true, contactObserver
        )
    }

    @SuppressLint("CheckResult")
    private fun refreshContact() {
        // Emits one list from CallUtil.readContact and completes; the subscriber hands it to
        // contactRepository.saveContactList. The Disposable is discarded, hence the CheckResult
        // suppression.
        Observable.create(ObservableOnSubscribe<List<ContactModel>> { e ->
            e.onNext(CallUtil.readContact(this))
            e.onComplete()
        }).compose(SafeWrapTransformer.safe()).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe { contactRepository.saveContactList(it) }
    }

    private fun createNotificationChannelAndForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appName = getString(R.string.app_name)
            // Creating a channel with an id that already exists does not add a second channel, so
            // repeating this on every start command is allowed.
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT)
            channel.enableLights(false)
            channel.lightColor = Color.TRANSPARENT
            channel.setShowBadge(false)
            channel.setSound(null, null)
            channel.vibrationPattern = null
            channel.enableVibration(false)
            // Lights, badge, sound and vibration are all off, and the notification is hidden on
            // the lock screen and posted at minimum priority, keeping the required foreground
            // notification quiet.
            channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
            val spec = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setSound(null)
                    .setVibrate(null)
                    .setDefaults(0)
                    .setPriority(NotificationCompat.PRIORITY_MIN).build()
            // NOTIFICATION_ID 18 differs from the EcmoService id that is used below O.
            startForeground(NOTIFICATION_ID, spec)
        }
    }

    /**
     * Below JELLY_BEAN_MR2 this uses a blank notification with EcmoService's id, 1220. Up to N_MR1
     * the work is delegated to EcmoService, and any failure there is ignored. On O and above nothing
     * happens here, because onStartCommand handles it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    fun startForeground() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(
                    EcmoService.NOTIFICATION_ID, Notification()
            )
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                EcmoService.startEcmoServiceNotification(this)
                val intent = Intent(this, EcmoService::class.java)
                this.startService(intent)
            } catch (t: Throwable) {
            }
        }
    }

    private var callAcceptTime: Long = 0
    /**
     * Wall-clock time of the last call ending, set by onCallDone; it stays 0 until then, so the
     * first contact change always passes the DELAY_MILLIS check.
     */
    private var callOffTime: Long = 0
    private var isInitedContact = false
    private lateinit var phoneStateListener: PhoneStateListener
    private lateinit var telephonyManager: TelephonyManager
    /**
     * Created lazily on the first ring with the flash switch on, then reused for later calls.
     */
    private var flashUtil: FlashUtil? = null
    /**
     * Written by the ringing and outgoing paths and passed on to onCallDone.
     */
    private var isOutGoing = false



    /**
     * Holds the overlay for the current call; showCallShow dismisses any earlier one first, so at
     * most one view exists at a time.
     */
    private var callerView: CallerView? = null

    private fun onCallComing(phoneNumber: String?, isOutGoing: Boolean) {
        // If App.hasAllPermissions returns false, nothing is shown and the flash stays off.
        if (!App.hasAllPermissions()) {
            return
        }
        callAcceptTime = 0
        if (!isOutGoing) {
            showCallShow(phoneNumber)
            if (AppSetting.flashSwitch.value!!) {
                // FlashUtil is created once and stored, so onCallDone and onDestroy release the
                // same instance that opened the flash.
                val fu = flashUtil ?: FlashUtil(this).also { flashUtil = it }
                if (fu.isSupportFlash()) {
                    fu.toOpenFlashMode(AppSetting.getFlashLEDSpeed())
                }
            }
        }
    }

    private fun showCallShow(phoneNumber: String?) {
        // The earlier overlay is removed even when the call switch is off, so a previous call's
        // view does not linger.
        dismissCallShow()
        if (!AppSetting.callSwitch.value!!) {
            return
        }

        // The current theme must already be set in themeRepository; the view is built on
        // applicationContext rather than on the service.
        val theme = themeRepository.currentTheme.value!!

        callerView = CallerView(applicationContext, theme).apply {
            // getContact receives the possibly null number, and the view gets both the raw number
            // and the repository's contact for it.
            show(phoneNumber, contactRepository.getContact(phoneNumber))
        }
    }


    /**
     * Tracks the previous state so that an IDLE report can tell a ring that was never answered
     * (previous RINGING) from a finished call (previous OFFHOOK).
     */
    private inner class MyPhoneStateListener : PhoneStateListener() {
        /**
         * Starts at CALL_STATE_IDLE, so an initial IDLE report does not count as a
         * call ending.
         */
        private var callLastedState: Int = TelephonyManager.CALL_STATE_IDLE

        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            when (state) {
                TelephonyManager.CALL_STATE_RINGING ->//call in
                {
                    isOutGoing = false
                    onCallComing(incomingNumber, isOutGoing)
                }
                TelephonyManager.CALL_STATE_OFFHOOK
                -> {
                    // Answering or dialing removes the overlay, but the flash keeps running until
                    // the call returns to idle.
                    dismissCallShow()
                }
                TelephonyManager.CALL_STATE_IDLE//call off

                -> if (callLastedState != TelephonyManager.CALL_STATE_IDLE) {
                    val isRefused = callLastedState == TelephonyManager.CALL_STATE_RINGING
                    // Example: RINGING then IDLE gives isRefused true; RINGING, OFFHOOK, IDLE
                    // gives false because the last state was OFFHOOK.
                    onCallDone(incomingNumber, isRefused, isOutGoing)
                }
            }
            // Saved after handling so that the next report compares against this one; a second
            // IDLE in a row does not call onCallDone again.
            callLastedState = state
        }
    }

    private fun dismissCallShow() {
        // Does nothing when no view is shown; clearing the field lets the next showCallShow start
        // fresh.
        callerView?.dismiss()
        callerView = null
    }

    private fun onCallDone(phoneNumber: String?, isRefused: Boolean, isOutGoing: Boolean) {
        // Read by contactObserver to skip reloads for DELAY_MILLIS after the call ends.
        callOffTime = System.currentTimeMillis()
        dismissCallShow()
        flashUtil?.toReleaseFlashMode()

    }

    companion object {
        const val OUTGOING_DELAY_TIME = 3000L
        const val NOTIFICATION_ID = 18
        const val NOTIFICATION_CHANNEL_ID = "Caller"

        /**
         * handleIntent compares incoming actions against these exact strings.
         */
        const val ACTION_PREFIX = "com.bralarel.caller.serivce.CallerService"
        const val ACTION_SCAN_CONTACT = "$ACTION_PREFIX.ACTION_SCAN_CONTACT"
        const val ACTION_CALL_DISMISS = "$ACTION_PREFIX.ACTION_DISMISS"

        /**
         * A null context falls back to App.instance. Start failures are printed, not thrown.
         */
        fun startService(context: Context?) {
            try {
                // On O and above, this requires the service to call startForeground soon after,
                // which onStartCommand does.
                ContextCompat.startForegroundService(
                        context ?: App.instance,
                        Intent(context ?: App.instance, CallerService::class.java)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Delivers the action through onStartCommand; a null action still starts the service, but
         * handleIntent ignores it.
         */
        fun sendAction(context: Context?, action: String?) {
            val ctx = context ?: App.instance
            val intent = Intent(ctx, CallerService::class.java)
            intent.action = action
            try {
                ContextCompat.startForegroundService(ctx, intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun dismissAction(context: Context) {
            sendAction(context, ACTION_CALL_DISMISS)
        }

        fun scanContactAction(context: Context) {
            sendAction(context, ACTION_SCAN_CONTACT)
        }
    }

    @Inject
    lateinit var contactRepository: ContactRepository
    @Inject
    lateinit var themeRepository: ThemeRepository

}
