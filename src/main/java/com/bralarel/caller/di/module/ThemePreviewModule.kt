/*
 * Generates injectors for ThemePreviewFragment and ThemeApplyFragment. ActivityModule installs
 * this module there, so these injectors are nested inside ThemePreviewActivity's subcomponent.
 */
package com.bralarel.caller.di.module

import com.bralarel.caller.ui.preview.ThemeApplyFragment
import com.bralarel.caller.ui.preview.ThemePreviewFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ThemePreviewModule {
    @ContributesAndroidInjector
    abstract fun contributeThemePreviewFragment(): ThemePreviewFragment

    @ContributesAndroidInjector
    abstract fun contributeThemeDownloadFragment(): ThemeApplyFragment

}
