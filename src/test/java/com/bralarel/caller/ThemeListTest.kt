/*
 * Checks the two theme lists in MainActivity's pager. Page 0 holds the current theme and the
 * config's free themes, page 1 the config's pro themes, and tapping a row starts
 * ThemePreviewActivity with the ThemeModel as an extra. page() selects a page and draws frames so
 * its scroll finishes before rows are read. A remote config file, named through a system property,
 * must take effect at the next start. After each test the property and stored settings are cleared
 * so an applied theme or a fetched config does not leak into the next test.
 */
package com.bralarel.caller

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.bralarel.caller.extension.gifFile
import com.bralarel.caller.model.ThemeModel
import com.bralarel.caller.platform.BaseFragment
import com.bralarel.caller.ui.main.MainActivity
import com.bralarel.caller.ui.main.PermissionManifestDialog
import com.bralarel.caller.ui.preview.ThemePreviewActivity
import com.bralarel.caller.ui.preview.ThemePreviewViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ThemeListTest {

    @After
    fun clearSettings() {
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY)
        // clear(true) commits at once, before the next test starts.
        SPUtils.getInstance().clear(true)
    }

    private fun page(main: MainActivity, index: Int): RecyclerView {
        val pager = main.findViewById<ViewPager>(R.id.view_pager)
        // Draws 500 ms of frames after switching, because the pager scroll only advances on draw.
        pager.currentItem = index
        Robo.frames(main, 500)
        // The list is looked up under the pager child with the same index as the page.
        return pager.getChildAt(index).findViewById(R.id.recycler_view)
    }

    /** Taps every row and reads the theme each one opens the preview with. */
    private fun tapAll(main: MainActivity, list: RecyclerView): List<ThemeModel> =
            (0 until list.childCount).map {
                // childCount counts only attached rows. Each tap must start the preview, and the
                // theme is read back from the KEY_THEME_MODEL extra.
                list.getChildAt(it).performClick()
                shadowOf(main).nextStartedActivity.also {
                    assertEquals(ThemePreviewActivity::class.java.name, it.component!!.className)
                }.getParcelableExtra(ThemePreviewActivity.KEY_THEME_MODEL)!!
            }

    /**
     * createdFromResId names the drawable resource the state icon was built from.
     */
    private fun stateIcon(list: RecyclerView, row: Int) =
            shadowOf(list.getChildAt(row).findViewById<ImageView>(R.id.iv_state).drawable).createdFromResId

    @Test
    fun `my themes list the current (built-in) theme first and marked, then the config free themes, and a tap opens the preview`() {
        Robo.grantAll()
        val main = Robo.start(MainActivity::class.java).get()
        val list = page(main, 0)
        // The default theme id comes first, then the free themes 1 and 2.
        assertEquals(listOf(ThemeModel.DEFAULT_THEME_ID, 1, 2), tapAll(main, list).map { it.id })
        assertEquals(R.drawable.current_theme, stateIcon(list, 0))
        // Row 0 must carry current_theme and row 1 undown.
        assertEquals(R.drawable.undown, stateIcon(list, 1))
    }

    @Test
    fun `without every permission a tap opens the permission sheet instead`() {
        // No grantAll here, so the app lacks every permission.
        val main = Robo.start(MainActivity::class.java).get()
        Robo.dialogs(main).forEach { it.dismiss() }
        // Tapping a free theme row must open the sheet and start no activity.
        page(main, 0).getChildAt(1).performClick()
        Robo.settle(100)
        assertTrue(Robo.dialogs(main).single() is PermissionManifestDialog)
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun `the theme store lists the config pro themes, and marks one applied while it is shown`() {
        Robo.grantAll()
        val main = Robo.start(MainActivity::class.java).get()
        val store = page(main, 1)
        val themes = tapAll(main, store)
        // Compared as a set because the store's order is not asserted.
        assertEquals(setOf(3, 4, 5), themes.map { it.id }.toSet())

        // Gives the second store theme a gifFile before it is applied.
        themes[1].gifFile.writeBytes(ByteArray(10))
        val factory = main.supportFragmentManager.fragments.filterIsInstance<BaseFragment>().first().viewModelFactory
        // The ViewModel is fetched through ViewModelProviders.of on the activity with the
        // fragment's factory, and applyTheme is called on it.
        ViewModelProviders.of(main, factory).get(ThemePreviewViewModel::class.java).applyTheme(themes[1])
        Robo.frames(main, 500)
        // After 500 ms of frames, the applied theme's row shows current_theme.
        assertEquals(R.drawable.current_theme, stateIcon(store, 1))
    }

    @Test
    fun `a fetched remote theme config is activated and read at the next start`() {
        val remote = File.createTempFile("remote", ".json")
        // The remote config has version 2, one free theme with id 7 and no pro themes.
        remote.writeText("""{"theme_config": {"version": 2, "free": [{"id": 7, "name": "Remote", "path": "theme7", "tag": 0}], "pro": []}}""")
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, remote.path)
        Robo.grantAll()
        Robo.start(MainActivity::class.java) // reads the defaults (not JSON: the asset config) and fetches
        Robo.settle()

        // Runs App.onCreate again to imitate the next start. The fresh list must then hold only
        // the default theme and 7, so the fetched free list has replaced the one read before.
        Robo.app.onCreate()
        val main = Robo.start(MainActivity::class.java).get()
        assertEquals(listOf(ThemeModel.DEFAULT_THEME_ID, 7), tapAll(main, page(main, 0)).map { it.id })
    }
}
