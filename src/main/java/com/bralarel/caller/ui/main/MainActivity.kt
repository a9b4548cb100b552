/*
 * Main screen that puts the themes list in the main container and the settings drawer beside it,
 * with Dagger injection inherited from DaggerInjectActivity. Back closes an open drawer before it
 * leaves the activity.
 */
package com.bralarel.caller.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.widget.FrameLayout

import com.bralarel.caller.App
import com.bralarel.caller.R
import com.bralarel.caller.platform.Fragments
import com.bralarel.caller.ui.common.DaggerInjectActivity
import com.bralarel.caller.ui.theme.ThemesFragment

class MainActivity : DaggerInjectActivity() {

    companion object {
        fun callingIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Both containers are replaced on every creation, including recreation, so restored
        // fragments there give way to fresh instances; commitAllowingStateLoss does not throw if
        // state was already saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.mainer_container, Fragments.newInstance(ThemesFragment::class.java))
                .replace(R.id.ly_drawer, Fragments.newInstance(DrawerSettingFragment::class.java))
                .commitAllowingStateLoss()

        // The permission prompt appears on every creation while any permission is missing; a
        // recreated activity keeps the one it restored.
        if (!App.hasAllPermissions() && supportFragmentManager.fragments.none { it is PermissionManifestDialog }) {
            PermissionManifestDialog.showDialog(supportFragmentManager)
        }
    }

    fun showDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.START)
    }

    override fun onBackPressed() {
        // The open check uses the drawer_container view, and closing the drawers takes the place
        // of the normal back action.
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(findViewById<FrameLayout>(R.id.drawer_container))) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
            return
        }
        super.onBackPressed()
    }

}
