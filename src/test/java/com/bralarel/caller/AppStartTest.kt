/*
 * Robolectric tests of start-up. They cover the splash-to-main path with its fragments, drawer and
 * permission sheet, and the sheet surviving recreation and disappearing once every permission is
 * granted. They also cover the first start with permissions switching the caller on and starting
 * CallerService, and a crash being reported to the service on the next start.
 */
package com.bralarel.caller

import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.widget.ImageButton
import com.blankj.utilcode.util.SPUtils
import com.bralarel.caller.serivce.CallerService
import com.bralarel.caller.setting.AppSetting
import com.bralarel.caller.ui.main.DrawerSettingFragment
import com.bralarel.caller.ui.main.MainActivity
import com.bralarel.caller.ui.main.PermissionManifestDialog
import com.bralarel.caller.ui.main.SplashActivity
import com.bralarel.caller.ui.theme.ThemesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Drains the app's queue of started service intents, checking that each one targets
     * CallerService, so every call sees only the intents sent since the previous drain.
     * generateSequence stops when the queue returns null, and a plain start's null action stays in
     * the list.
     */
    private fun startedServiceActions() = generateSequence { shadowOf(Robo.app).nextStartedService }
            .onEach { assertEquals(CallerService::class.java.name, it.component!!.className) }
            .map { it.action }.toList()

    @Test
    fun `launcher opens the main screen with themes, drawer and, while permissions are missing, the sheet`() {
        val splash = Robo.start(SplashActivity::class.java).get()
        // The splash screen must finish itself once it has started the main screen.
        assertTrue(splash.isFinishing)
        val main = Robo.next(splash, MainActivity::class.java).get()
        val fragments = main.supportFragmentManager
        assertTrue(fragments.findFragmentById(R.id.mainer_container) is ThemesFragment)
        assertTrue(fragments.findFragmentById(R.id.ly_drawer) is DrawerSettingFragment)
        // single() requires exactly one dialog, the permission sheet, while permissions are
        // missing.
        assertTrue(Robo.dialogs(main).single() is PermissionManifestDialog)

        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        Robo.frames(main)
        assertTrue(drawer.isDrawerOpen(Gravity.START))
        // The first back press closes the open drawer instead of finishing; only the second one
        // finishes the activity.
        main.onBackPressed()
        Robo.frames(main)
        assertFalse(drawer.isDrawerOpen(Gravity.START))
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun `a recreated main screen (e_g_ rotated) restores its themes and keeps a single sheet`() {
        val controller = Robo.start(MainActivity::class.java)
        // The fragments restore themselves after recreate, so the check below also proves the
        // sheet is not added a second time.
        controller.recreate()
        Robo.settle(100)
        assertTrue(controller.get().supportFragmentManager.findFragmentById(R.id.mainer_container) is ThemesFragment)
        assertTrue(Robo.dialogs(controller.get()).single() is PermissionManifestDialog)
    }

    @Test
    fun `with every permission the main screen shows no sheet`() {
        // With every permission granted, the main screen adds no sheet.
        Robo.grantAll()
        val main = Robo.start(MainActivity::class.java).get()
        assertTrue(Robo.dialogs(main).isEmpty())
    }

    @Test
    fun `the first start with every permission turns the caller on, once, and starts the service scanning contacts`() {
        assertFalse(AppSetting.isCallOpen)
        assertTrue(startedServiceActions().isEmpty())

        Robo.grantAll()
        // Clearing the preferences makes the following onCreate behave as a first start.
        SPUtils.getInstance().clear(true) // a fresh install
        Robo.app.onCreate()
        assertTrue(AppSetting.isCallOpen)
        val actions = startedServiceActions()
        // A null action is the plain service start; the scan action is asked for separately.
        assertTrue(actions.contains(null))
        assertTrue(actions.contains(CallerService.ACTION_SCAN_CONTACT))

        AppSetting.setCallerOpen(false)
        // Once the caller is switched off, a later start must leave it off, so the automatic
        // switch-on happens only on a first start.
        Robo.app.onCreate()
        assertFalse(AppSetting.isCallOpen)
    }

    @Test
    fun `after a crash the next start asks the service to dismiss the overlay`() {
        // Throwing on a separate thread sends the exception to the uncaught-exception handler
        // instead of failing the test; join waits for that to finish.
        Thread { throw IllegalStateException("crash") }.apply { start(); join() }
        // Earlier service starts are dropped, so only the request made by the next start is
        // counted.
        shadowOf(Robo.app).clearStartedServices()
        Robo.app.onCreate()
        assertEquals(listOf(CallerService.ACTION_CALL_DISMISS), startedServiceActions())

        Robo.app.onCreate() // reported once
        assertTrue(startedServiceActions().isEmpty())
    }
}
