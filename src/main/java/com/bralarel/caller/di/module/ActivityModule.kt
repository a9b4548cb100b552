/*
 * Registers MainActivity and ThemePreviewActivity for dagger-android injection. Each activity gets
 * its own subcomponent, which also installs the fragment injectors of the module listed beside it.
 */
package com.bralarel.caller.di.module

import com.bralarel.caller.ui.main.MainActivity
import com.bralarel.caller.ui.preview.ThemePreviewActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
interface ActivityModule {
    @ContributesAndroidInjector(modules = [HomeModule::class])
    fun contributeMainActivity(): MainActivity

    @ContributesAndroidInjector(modules = [ThemePreviewModule::class])
    fun contributThemePreviewActivity(): ThemePreviewActivity
}
