/*
 * Puts each view model into a Dagger multibound map, keyed by the class given to ViewModelKey. It
 * also binds ViewModelFactory as the ViewModelProvider.Factory that the rest of the graph asks
 * for.
 */
package com.bralarel.caller.di.module

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.bralarel.caller.di.ViewModelKey
import com.bralarel.caller.ui.main.MainViewModel
import com.bralarel.caller.ui.preview.ThemePreviewViewModel
import com.bralarel.caller.ui.theme.ThemeViewModel
import com.bralarel.caller.viewmodel.ViewModelFactory

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * module to define which view models are in the graph
 */
@Module
abstract class ViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(ThemePreviewViewModel::class)
    abstract fun bindsThemePreviewViewModel(themePreviewViewModel: ThemePreviewViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel::class)
    abstract fun bindsMainViewModel(mainViewModel: MainViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ThemeViewModel::class)
    abstract fun bindsThemeViewModel(themeViewModel: ThemeViewModel): ViewModel

    // provide the ViewModelFactory in the graph
    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
