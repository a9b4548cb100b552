/*
 * Exposes the repository's theme streams as LiveData for the theme screens. The store list is
 * shuffled again on each emission, and currentThemeId narrows the current theme down to just its
 * id.
 */
package com.bralarel.caller.ui.theme

import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations

import com.bralarel.caller.App
import com.bralarel.caller.repository.ThemeRepository

import javax.inject.Inject

class ThemeViewModel @Inject constructor(val app: App,
                                         themeRepository: ThemeRepository)
    : AndroidViewModel(app) {

    val myThemes = themeRepository.myThemes
    /**
     * Each new value from the repository gets a new random order.
     */
    val proThemes = Transformations.map(themeRepository.proThemes) {
        it.shuffled()
    }
    val unlockTheme = themeRepository.unlockTheme
    val currentTheme = themeRepository.currentTheme
    val currentThemeId: LiveData<Int> = Transformations.map(themeRepository.currentTheme) {
        it.id
    }
    val downloadedTheme = themeRepository.downloadedTheme

}
