package com.bralarel.caller

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bralarel.caller.ui.main.MainActivity
import com.bralarel.caller.util.GlideApp
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScratchTest {
    @Test
    fun glide() {
        ShadowLog.stream = System.out
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val iv = ImageView(a)
        a.setContentView(iv)
        ShadowLooper.idleMainLooper()
        GlideApp.with(a).load("file:///android_asset/avatar/avatar1.png").listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                println("FAILED $e"); e?.logRootCauses("X"); return false
            }
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                println("READY $resource"); return false
            }
        }).into(iv)
        repeat(30) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
        println("drawable=" + iv.drawable)
    }
}
