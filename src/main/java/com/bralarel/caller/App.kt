/*
 * Application entry point that, only in the main process, stores the singleton instance and
 * preference store, builds the Dagger graph, counts launches, sets up crash reporting and starts
 * the caller service when the setting is on. The companion permission checks read the stored
 * instance, so they work only after onCreate has run in the main process. The injected dispatchers
 * are handed to Dagger's Android support so that activities and services can be injected.
 */
package com.bralarel.caller

import android.Manifest
import android.app.Activity
import android.app.Service
import android.content.pm.PackageManager
import android.os.Build
import android.support.multidex.MultiDexApplication
import android.support.v4.content.ContextCompat
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.core.CrashlyticsCore
import com.crashlytics.android.core.CrashlyticsListener
import com.bralarel.caller.di.AppInjector
import com.bralarel.caller.serivce.CallerService
import com.bralarel.caller.setting.AppSetting
import com.bralarel.caller.util.CallUtil
import com.bralarel.caller.util.FloatWindowUtil
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasServiceInjector
import io.fabric.sdk.android.Fabric
import javax.inject.Inject

const val PRIVACY_POLICY = "https://policy.example/privacy"

class App : MultiDexApplication(), HasActivityInjector, HasServiceInjector {
    companion object {
        const val KEY_LAUNCHER_COUNT = "KEY_LAUNCHER_COUNT"

        lateinit var instance: App
            private set

        lateinit var spUtils: SPUtils
            private set

        /**
         * Requires API 23 or higher plus the contacts and phone-state grants; the answer-calls
         * grant is checked only on API 26 and above, because older releases lack that permission.
         */
        fun hasPhonePermission(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(instance, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(instance, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || ContextCompat.checkSelfPermission(instance, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED)
        }

        fun hasAllPermissions(): Boolean {
            return hasPhonePermission() && FloatWindowUtil.checkHasFloatWindowPermission(instance)
                    && !shouldRequestNotificationListenerPermission()
        }

        /**
         * True only on API 24 and above when notification listener access is missing, so earlier
         * releases never ask for it.
         */
        fun shouldRequestNotificationListenerPermission(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && !CallUtil.hasNotificationListenerPermission(instance)
        }
    }

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Activity>

    @Inject
    lateinit var dispatchingServiceAndroidInjector: DispatchingAndroidInjector<Service>

    override fun onCreate() {
        super.onCreate()

        Utils.init(this)

        // Utils is set up in every process, but everything below runs only in the main process, so
        // the lateinit fields stay unset elsewhere.
        if (ProcessUtils.isMainProcess()) {
            instance = this

            spUtils = SPUtils.getInstance()

            AppInjector.init(this)

            // A stored count of 0 marks the first main-process start: for example, 0 with all
            // permissions granted turns the caller on and stores 1, so later starts skip this
            // step.
            val launcherCount = spUtils.getInt(KEY_LAUNCHER_COUNT, 0)
            if (launcherCount == 0 && hasAllPermissions()) {
                AppSetting.setCallerOpen(true)
            }
            spUtils.put(KEY_LAUNCHER_COUNT, launcherCount + 1)

            initFabric()

            if (AppSetting.isCallOpen) {
                CallerService.startService(this)
                CallerService.scanContactAction(this)
            }
        }
    }

    private fun initFabric() {
        val core = CrashlyticsCore.Builder()
                .listener(object : CrashlyticsListener {
                    // When Crashlytics reports that the previous run crashed, the caller service
                    // is sent its dismiss action.
                    override fun crashlyticsDidDetectCrashDuringPreviousExecution() {
                        CallerService.dismissAction(this@App)
                    }
                })
                .build()
        val crashlytics = Crashlytics.Builder().core(core).build()

        Fabric.with(Fabric.Builder(this)
                .kits(crashlytics, Answers())
                .debuggable(true)
                .build())
    }

    override fun activityInjector(): AndroidInjector<Activity> = dispatchingAndroidInjector

    override fun serviceInjector(): AndroidInjector<Service> = dispatchingServiceAndroidInjector
}
