/*
 * Checks ThemePreviewActivity: how it renders, and how it downloads, applies, fails and cancels
 * theme files through FirebaseStorage. Before each test a temporary directory is filled with
 * theme1 and theme3 objects, its path is set as FirebaseStorage.DIR_PROPERTY, and every permission
 * is granted. Themes missing from that directory (theme2, theme9) drive the placeholder and
 * failure cases. viewModel() fetches ThemePreviewViewModel through the preview fragment's factory,
 * so a test can stop a download as the screen would, and Robo.settle waits for the background copy
 * and Glide to post back.
 */
package com.bralarel.caller

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.net.ConnectivityManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.graphics.drawable.TransitionDrawable
import android.widget.ImageView
import android.widget.TextView
import com.bralarel.caller.extension.gifFile
import com.bralarel.caller.model.ThemeModel
import com.bralarel.caller.ui.main.MainActivity
import com.bralarel.caller.ui.preview.ThemeApplyFragment
import com.bralarel.caller.ui.preview.ThemePreviewActivity
import com.bralarel.caller.ui.preview.ThemePreviewFragment
import com.bralarel.caller.ui.preview.ThemePreviewViewModel
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.dd.morphingbutton.MorphingButton
import com.google.firebase.storage.FirebaseStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class ThemePreviewTest {
    /**
     * Their paths, theme1 and theme3, match the folders created in bucket().
     */
    private val free = ThemeModel(1, "Neon", "theme1", false, ThemeModel.TYPE_FREE)
    private val pro = ThemeModel(3, "Sunset", "theme3", true, ThemeModel.TYPE_PAID)

    @Before
    fun bucket() {
        // the bucket holds theme1 and theme3: a GIF padded past 50 KiB after its trailer, and a preview
        val bucket = Files.createTempDirectory("bucket").toFile()
        for (path in listOf("theme1", "theme3")) {
            File(bucket, path).mkdirs()
            // Copies the default theme's assets and appends 60 * 1024 = 61440 zero bytes. The file
            // then exceeds the 50 * 1024 = 51200 bytes checked after the download.
            File(bucket, "$path/bg.gif").writeBytes(Robo.app.assets.open("theme0/bg.gif").readBytes() + ByteArray(60 * 1024))
            File(bucket, "$path/bg.jpg").writeBytes(Robo.app.assets.open("theme0/bg.jpg").readBytes())
        }
        // The cancel test reads this property back to reach theme3/bg.gif.
        System.setProperty(FirebaseStorage.DIR_PROPERTY, bucket.path)
        Robo.grantAll()
    }

    @After
    fun clearSettings() {
        // Only the property is cleared; the temporary directory stays on disk.
        System.clearProperty(FirebaseStorage.DIR_PROPERTY)
    }

    private fun preview(theme: ThemeModel) =
            Robo.start(ThemePreviewActivity::class.java, ThemePreviewActivity.callingIntent(Robo.app, theme))

    private fun AppCompatActivity.button() = findViewById<MorphingButton>(R.id.btn_morph)
    private fun AppCompatActivity.loading() = findViewById<TextView>(R.id.tv_loading)

    private fun viewModel(activity: AppCompatActivity): ThemePreviewViewModel {
        // single() fails unless exactly one preview fragment is attached.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ThemePreviewFragment>().single()
        return ViewModelProviders.of(activity, fragment.viewModelFactory).get(ThemePreviewViewModel::class.java)
    }

    @Test
    fun `the preview shows a caller, the animated answer icon and the apply panel`() {
        val activity = preview(ThemeModel.DefaultTheme).get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ThemePreviewFragment>().single()
        // The apply panel is one ThemeApplyFragment nested in the preview fragment's child
        // manager.
        assertEquals(1, fragment.childFragmentManager.fragments.filterIsInstance<ThemeApplyFragment>().size)
        // The caller name must be one of ThemeModel.USER_ARRAY.
        assertTrue(activity.findViewById<TextView>(R.id.name).text.toString() in ThemeModel.USER_ARRAY)
        // The answer icon's animation is already set right after start.
        assertTrue(activity.findViewById<ImageView>(R.id.accept_icon).animation != null)
        // 1000 / 10 = 100 looper passes, enough for Glide to decode the GIF into a GifDrawable.
        Robo.settle(1000)
        assertTrue(activity.findViewById<ImageView>(R.id.img_preview).drawable is GifDrawable)
        assertTrue(activity.findViewById<ImageView>(R.id.avatar_icon).drawable != null)
    }

    @Test
    fun `a theme downloads with progress into its file, the preview turns to its GIF, and Apply makes it current`() {
        val controller = preview(free)
        val activity = controller.get()
        // Before any settle, the label shows the loading text.
        assertTrue(activity.loading().text.startsWith("Loading"))
        Robo.settle(1000)
        assertEquals("Apply", activity.button().text.toString())
        // The local file is longer than 50 KiB, so the padding after the GIF trailer was copied as
        // well.
        assertTrue(free.gifFile.length() > 50 * 1024)
        assertTrue(activity.findViewById<ImageView>(R.id.img_preview).drawable is GifDrawable)

        // Apply finishes the activity and toasts the success text.
        activity.button().performClick()
        assertTrue(activity.isFinishing)
        assertEquals("Applied successfully", ShadowToast.getTextOfLatestToast())

        // Destroys the first preview so the second one is built fresh.
        controller.pause().stop().destroy()
        val again = preview(free).get()
        // An applied theme offers "Current Theme" instead of Apply.
        assertEquals("Current Theme", again.button().text.toString())
        val main = Robo.start(MainActivity::class.java).get()
        Robo.frames(main, 500)
        // my themes keep their order (default, theme1, theme2) and mark theme1 as current
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        val icon = list.getChildAt(1).findViewById<ImageView>(R.id.iv_state).drawable
        assertEquals(R.drawable.current_theme, shadowOf(icon).createdFromResId)
    }

    @Test
    fun `a failed download offers Retry and says why`() {
        // theme9 has no folder in the bucket, so its download must fail.
        val missing = ThemeModel(9, "Gone", "theme9", false, ThemeModel.TYPE_FREE)
        val activity = preview(missing).get()
        Robo.settle()
        assertEquals("Retry", activity.button().text.toString())
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast())
        // A failed download leaves no file behind.
        assertFalse(missing.gifFile.exists())

        val connectivity = Robo.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, Retry must fail with the no-network toast.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        activity.button().performClick()
        Robo.settle()
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `a cancelled download goes back to Apply and leaves no file`() {
        // theme3's object is a pipe: the copy waits on it until the test writes to it
        val pipe = File(System.getProperty(FirebaseStorage.DIR_PROPERTY), "theme3/bg.gif")
        // Replaces the object with a FIFO made by mkfifo, which must exit with 0, so the host
        // needs that command.
        pipe.delete()
        assertEquals(0, ProcessBuilder("mkfifo", pipe.path).start().waitFor())
        val activity = preview(pro).get()
        // Asks the download to stop while the copy is blocked reading the pipe.
        viewModel(activity).stopDownload()
        // Writing 1024 bytes and closing lets the copy reach end of file after the stop was
        // requested. The button must then read Apply again, with no file left.
        pipe.writeBytes(ByteArray(1024))
        Robo.settle()
        assertEquals("Apply", activity.button().text.toString())
        assertFalse(pro.gifFile.exists())
    }

    @Test
    fun `firebase urls in the theme list load the storage object, a missing one keeps the placeholder`() {
        val main = Robo.start(MainActivity::class.java).get()
        Robo.frames(main, 500)
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        fun preview(row: Int) = list.getChildAt(row).findViewById<ImageView>(R.id.img_preview).drawable
        // Waits up to 1000 × 10 ms = 10 s for row 1's drawable to become a TransitionDrawable.
        Robo.waitFor { preview(1) is TransitionDrawable } // theme1/bg.jpg, cross-faded in
        Robo.settle()
        // Row 2's object is absent, so the row keeps the bg_theme placeholder.
        assertEquals(R.drawable.bg_theme, shadowOf(preview(2)).createdFromResId) // theme2 is not in the bucket
    }
}
