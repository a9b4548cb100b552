/*
 * Generates injectors for four fragments. ActivityModule installs this module in MainActivity's
 * subcomponent, so each fragment subcomponent is a child of the activity's and can use the
 * bindings that subcomponent offers.
 */
package com.bralarel.caller.di.module

import com.bralarel.caller.ui.main.DrawerSettingFragment
import com.bralarel.caller.ui.theme.MyThemeFragment
import com.bralarel.caller.ui.theme.ProThemeFragment
import com.bralarel.caller.ui.theme.ThemesFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class HomeModule {

    @ContributesAndroidInjector
    abstract fun contributeMyThemeFragment(): MyThemeFragment

    @ContributesAndroidInjector
    abstract fun contributeDrawerFragment(): DrawerSettingFragment

    @ContributesAndroidInjector
    abstract fun contributeProThemeFragment(): ProThemeFragment

    @ContributesAndroidInjector
    abstract fun contributeThemesFragment(): ThemesFragment

}
