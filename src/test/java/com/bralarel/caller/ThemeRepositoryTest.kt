/*
 * Robolectric tests of how the theme repository orders the user's themes, when a theme can be
 * applied or counts as downloaded, and what unlocking stores in shared preferences. Every test
 * starts from cleared preferences and builds repositories as a fresh app start does, so a second
 * repository() call shows only what was persisted. A test gives a theme its GIF by writing bytes
 * to its gifFile.
 */
package com.bralarel.caller

import com.blankj.utilcode.util.SPUtils
import com.bralarel.caller.di.module.AppModule
import com.bralarel.caller.extension.gifFile
import com.bralarel.caller.model.ThemeModel
import com.bralarel.caller.repository.FirebaseRepository
import com.bralarel.caller.repository.ThemeRepository
import com.bralarel.caller.ui.preview.ThemePreviewViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeRepositoryTest {
    private fun pro() = ThemeModel(3, "Sunset", "theme3", true, ThemeModel.TYPE_PAID)
    private fun free() = ThemeModel(1, "Neon", "theme1", false, ThemeModel.TYPE_FREE)

    /** A repository as a new start of the app builds it. */
    private fun repository() = ThemeRepository(FirebaseRepository(AppModule().provideFirebaseRemoteConfig()))

    private fun ThemeRepository.ids() = myThemes.value!!.map { it.id }

    @Before
    fun freshInstall() {
        // clear(true) commits at once, so no unlock or current theme carries over from an earlier
        // test.
        SPUtils.getInstance().clear(true)
    }

    @Test
    fun `my themes - current first, then unlocked, the default and the free themes, each once`() {
        pro().gifFile.writeBytes(ByteArray(10))
        free().gifFile.writeBytes(ByteArray(10))
        val repository = repository()
        // Before any unlock the list is the default, then ids 1 and 2; theme 3 is absent even
        // though its GIF exists.
        assertEquals(listOf(ThemeModel.DEFAULT_THEME_ID, 1, 2), repository.ids())

        repository.unlockAndApplyTheme(pro())
        assertEquals(listOf(3, ThemeModel.DEFAULT_THEME_ID, 1, 2), repository.ids())
        repository.unlockAndApplyTheme(free())
        // A new repository reads the stored state: current theme 1 comes first, then unlocked 3,
        // and 1 is not listed again among the free themes.
        assertEquals(listOf(1, 3, ThemeModel.DEFAULT_THEME_ID, 2), repository().ids())
    }

    @Test
    fun `applying needs the theme's GIF, a pro theme is unlocked once, and unlock records any pro theme`() {
        val repository = repository()
        assertFalse(repository.applyTheme(free()))
        repository.unlockAndApplyTheme(pro())
        // Without its GIF the pro theme is neither applied nor recorded as unlocked.
        assertEquals(ThemeModel.DEFAULT_THEME_ID, repository.currentTheme.value!!.id)
        assertTrue(SPUtils.getInstance().getStringSet(ThemeRepository.KEY_UNLOCK_THEMES).isEmpty())

        pro().gifFile.writeBytes(ByteArray(10))
        repository.unlockAndApplyTheme(pro())
        // Unlocking the same theme twice keeps a single entry in the set.
        repository.unlockAndApplyTheme(pro())
        assertEquals(3, repository.currentTheme.value!!.id)
        assertEquals(1, SPUtils.getInstance().getStringSet(ThemeRepository.KEY_UNLOCK_THEMES).size)

        // Theme 4 has no GIF, yet unlock alone still publishes and records it.
        repository.unlock(ThemeModel(4, "Ocean", "theme4", true, ThemeModel.TYPE_PAID))
        assertEquals(4, repository.unlockTheme.value!!.id)
        assertEquals(2, SPUtils.getInstance().getStringSet(ThemeRepository.KEY_UNLOCK_THEMES).size)
    }

    @Test
    fun `the built-in theme applied stays the built-in theme at the next start`() {
        repository().unlockAndApplyTheme(free().also { it.gifFile.writeBytes(ByteArray(10)) })
        repository().unlockAndApplyTheme(ThemeModel.DefaultTheme)
        // Each step uses a new repository, so this checks that the built-in theme, not theme 1, is
        // restored at the next start.
        assertEquals(ThemeModel.DefaultTheme.source, repository().currentTheme.value!!.source)
    }

    @Test
    fun `a theme counts as downloaded with its record and a GIF over 50 KiB, the built-in one always`() {
        val repository = repository()
        val viewModel = ThemePreviewViewModel(Robo.app, repository)
        val theme = free()
        theme.gifFile.writeBytes(ByteArray(50 * 1024 + 1))
        assertFalse(viewModel.isDownloadedTheme(theme))
        repository.recordThemeDownload(theme)
        assertTrue(viewModel.isDownloadedTheme(theme))
        assertEquals(theme, repository.downloadedTheme.value)
        // Exactly 50 * 1024 = 51200 bytes is not over the limit, so the theme stops counting as
        // downloaded despite its record.
        theme.gifFile.writeBytes(ByteArray(50 * 1024))
        assertFalse(viewModel.isDownloadedTheme(theme))
        assertFalse(repository.isDownloadedTheme(pro()))
        assertTrue(viewModel.isDownloadedTheme(ThemeModel.DefaultTheme))
    }
}
