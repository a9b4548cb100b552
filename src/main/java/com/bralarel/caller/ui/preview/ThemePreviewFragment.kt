/*
 * Shows a full-screen preview of one theme: the caller name, the avatar, an animated preview image
 * and an apply panel added as a child fragment. The theme comes from the fragment's parcelable
 * argument in onCreate. The view model is taken from the activity's scope in onViewCreated, and
 * onActivityCreated then observes its themeDownloaded. When that reports this same theme, the
 * remote preview is swapped for the local GIF, so the screen updates without being reopened.
 */
package com.bralarel.caller.ui.preview

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils

import com.bralarel.caller.R
import com.bralarel.caller.extension.gifFile
import com.bralarel.caller.extension.loadFromUrl
import com.bralarel.caller.extension.loadFromUrlNoAnim
import com.bralarel.caller.model.ThemeModel
import com.bralarel.caller.platform.BaseFragment
import com.bralarel.caller.platform.Fragments
import com.bralarel.caller.util.GlideApp

import kotlinx.android.synthetic.main.fragment_preview_theme.*

class ThemePreviewFragment : BaseFragment() {
    override fun layoutId() = R.layout.fragment_preview_theme

    private lateinit var themeModel: ThemeModel

    private lateinit var viewModel: ThemePreviewViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument is required, so a missing one throws here. A theme carrying the default id
        // is replaced by ThemeModel.DefaultTheme, and every later step uses that model's fields.
        themeModel = Fragments.getArgsParcelable(this)!!
        if (themeModel.id == ThemeModel.DEFAULT_THEME_ID) {
            themeModel = ThemeModel.DefaultTheme
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity rather than the fragment, so other fragments of the same activity
        // get this instance and any download it is running.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(ThemePreviewViewModel::class.java)
        name.text = themeModel.userName
        avatar_icon.loadFromUrl(themeModel.avatar)
        if (viewModel.isDownloadedTheme(themeModel)) {
            // The default theme is played from source directly; other themes show the static
            // preview first, then the local GIF replaces it.
            if (themeModel.id == ThemeModel.DEFAULT_THEME_ID) {
                GlideApp.with(this).asGif().load(themeModel.source).into(img_preview)
            } else {
                img_preview.loadFromUrlNoAnim(themeModel.preview)
                GlideApp.with(this).asGif().load(themeModel.gifFile).into(img_preview)
            }
        } else {
            // Not downloaded yet: only the remote preview image is shown, with bg_theme passed
            // along as the extra drawable.
            img_preview.loadFromUrl(themeModel.preview, R.drawable.bg_theme)
        }

        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved.
        childFragmentManager.beginTransaction()
            .add(R.id.root_view, Fragments.newInstance(ThemeApplyFragment::class.java, themeModel), null).commitAllowingStateLoss()
        accept_icon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.accepticon_anima))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // viewModel is assigned in onViewCreated, which runs before this callback. Emissions for
        // any other theme fail the equality check and are ignored.
        viewModel.themeDownloaded.observe(this, Observer {
            if (themeModel == it) {
                // The bitmap already on screen is reused as the GIF placeholder, so the view
                // doesn't fall back to the plain background while the GIF loads.
                val drawable = (img_preview.drawable as? BitmapDrawable)
                val requestBuilder = GlideApp.with(this).asGif().load(themeModel.gifFile)
                // A mutable bitmap may still be changed, so it is not used as the placeholder
                if (drawable == null || drawable.bitmap.isMutable) {
                    requestBuilder.placeholder(R.drawable.bg_theme)
                } else {
                    requestBuilder.placeholder(drawable)
                }
                requestBuilder.into(img_preview)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The synthetic view lookup can return null once the view is gone, hence the safe call.
        accept_icon?.clearAnimation()
    }
}
