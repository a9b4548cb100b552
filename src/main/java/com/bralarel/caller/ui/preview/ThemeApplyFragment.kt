/*
 * Shows the apply-or-download control for one theme, which is passed in as the fragment argument.
 * On view creation it picks one of three states from the view model: a not-downloaded theme starts
 * a download behind a progress bar, the current theme gets an inert label, and any other theme
 * gets an apply button. The download task's listeners move the same morphing button through
 * progress, retry and apply states. Tapping apply saves the theme through the view model and
 * closes the host activity.
 */
package com.bralarel.caller.ui.preview

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.dd.morphingbutton.MorphingButton
import com.bralarel.caller.R
import com.bralarel.caller.extension.startGooglePlay
import com.bralarel.caller.extension.toast
import com.bralarel.caller.model.ThemeModel
import com.bralarel.caller.platform.BaseFragment
import com.bralarel.caller.platform.Fragments
import kotlinx.android.synthetic.main.fragment_download_theme.*

class ThemeApplyFragment : BaseFragment() {

    private lateinit var viewModel: ThemePreviewViewModel
    private lateinit var theme: ThemeModel

    override fun layoutId(): Int = R.layout.fragment_download_theme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument must be a ThemeModel parcelable; the !! throws if the fragment was built
        // without one.
        theme = Fragments.getArgsParcelable(this)!!

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the host activity rather than to this fragment, so the instance outlives this
        // view and is shared with anything else that asks the same activity.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)[ThemePreviewViewModel::class.java]

        // One button serves as both apply and retry: after a failure the theme is still not
        // downloaded, so a tap restarts the download with animation.
        btn_morph.setOnClickListener {
            if (viewModel.isDownloadedTheme(theme)) {
                // Touch is blocked before finishing so that a second tap cannot apply the theme
                // again while the activity closes.
                btn_morph.blockTouch()
                viewModel.applyTheme(theme)
                activity?.finish()
                toast(R.string.apply_success)
            } else {
                downloadTheme(true)
            }
        }

        rate_me.setOnClickListener { context?.startGooglePlay("com.bralarel.caller") }
        btn_close.setOnClickListener { activity?.finish() }
        // On first display every morph uses a duration of 0, so the screen opens directly in its
        // final state.
        if (!viewModel.isDownloadedTheme(theme)) downloadTheme(false)
        else if (viewModel.isCurrentTheme(theme)) morphToCurrentTheme()
        else showApply()

    }

    private fun showApply() {
        view_root.setBackgroundColor(Color.TRANSPARENT)
        rate_me.visibility = View.GONE
        morphToApply(false)


    }

    // isAnim is false on first display, so the bar appears at once, and true for a retry tap, so
    // the button morphs over 500 ms.
    private fun downloadTheme(isAnim: Boolean) {
        btn_morph.blockTouch()
        morphToProgress(isAnim)
        tv_loading.text = getString(R.string.theme_loading, 0)
        tv_loading.visibility = View.VISIBLE
        viewModel.downloadTheme(theme).addOnProgressListener {
            // Callbacks can arrive after the view is destroyed, when the synthetic lookup yields
            // null, so each listener checks tv_loading first.
            if (tv_loading != null) {
                // Example: 2,500 of 10,000 bytes gives 0.25 * 100 = 25, and the result is
                // truncated to an int.
                val percent = (it.bytesTransferred.toDouble() / it.totalByteCount.toDouble() * 100).toInt()
                tv_loading.text = getString(R.string.theme_loading, percent)
                btn_morph.setProgress(percent)
            }
        }.addOnCanceledListener {
            // A cancelled download falls back to the apply button, not to retry.
            if (tv_loading != null) morphToApply(true)
        }.addOnFailureListener {
            if (tv_loading != null) morphToFailure()
        }.addOnSuccessListener {
            if (tv_loading != null) {
                // Fades the background and shrinks the rate button before the button morphs to
                // apply.
                animToApply()
                morphToApply(true)
            }
        }
    }

    private fun showUnlockUI() {
        tv_loading.visibility = View.GONE
        btn_morph.visibility = View.GONE
    }


    private fun morphToProgress(isAnim: Boolean) {
        val colorNormal = resources.getColor(R.color.mb_gray)
        val colorProgress = resources.getColor(R.color.colorAccent)
        val radius = SizeUtils.dp2px(4f)
        val height = SizeUtils.dp2px(8f)
        // Full screen width minus 16 dp; on a 1080 px screen at 3x density that is 1080 - 48 =
        // 1032 px, with a thin 8 dp bar.
        val width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(16f)
        btn_morph.morphToProgress(colorNormal, colorProgress, radius, width, height, if (isAnim) 500 else 0)
    }


    private fun morphToApply(isAnim: Boolean) {
        tv_loading.visibility = View.GONE
        btn_morph.unblockTouch()
        val width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(16f)
        val height = SizeUtils.dp2px(48f)
        val color = resources.getColor(R.color.colorAccent)
        val colorDown = resources.getColor(R.color.colorAccentLight)
        // A corner radius of half the height rounds the ends fully: a 48 dp height gives a 24 dp
        // radius.
        val square = MorphingButton.Params.create()
                .duration(if (isAnim) 500 else 0)
                .cornerRadius(height / 2)
                .width(width)
                .height(height)
                .color(color)
                .colorPressed(colorDown)
                .text(getString(R.string.theme_apply))
        btn_morph.morph(square)
    }

    // Same shape as apply, but touch stays blocked and the normal and pressed colors are
    // identical, so a press shows no change.
    private fun morphToCurrentTheme() {
        view_root.setBackgroundColor(Color.TRANSPARENT)
        rate_me.visibility = View.GONE
        tv_loading.visibility = View.GONE
        btn_morph.blockTouch()
        val width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(16f)
        val height = SizeUtils.dp2px(48f)
        val color = resources.getColor(R.color.theme_used)
        val colorDown = resources.getColor(R.color.theme_used)
        val square = MorphingButton.Params.create()
                .duration(0)
                .cornerRadius(height / 2)
                .width(width)
                .height(height)
                .color(color)
                .colorPressed(colorDown)
                .text(getString(R.string.current_theme))
        btn_morph.morph(square)
    }

    private fun animToApply() {
        // Fades from the view's current background color to transparent.
        val animator = ObjectAnimator.ofInt(view_root, "backgroundColor", (view_root.background as ColorDrawable).color, Color.TRANSPARENT).setDuration(1000)
        animator.setEvaluator(ArgbEvaluator())
        animator.interpolator = DecelerateInterpolator()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // On API 18 and later, starting this animator cancels any running animator on the same
            // target and property.
            animator.setAutoCancel(true)
        }
        animator.start()
        // Shrinks rate_me with an overshoot over the same 1000 ms as the fade.
        ViewCompat.animate(rate_me).scaleX(0f).scaleY(0f).setInterpolator(OvershootInterpolator()).setDuration(1000).start()
    }

    private fun morphToFailure() {
        tv_loading.visibility = View.GONE
        btn_morph.unblockTouch()
        val width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(16f)
        val height = SizeUtils.dp2px(48f)
        val color = resources.getColor(R.color.colorAccent)
        val colorDown = resources.getColor(R.color.colorAccentLight)
        val square = MorphingButton.Params.create()
                .duration(500)
                .cornerRadius(height / 2)
                .width(width)
                .height(height)
                .color(color)
                .colorPressed(colorDown)
                .text(getString(R.string.retry))
        btn_morph.morph(square)
        // The toast wording depends on connectivity, separating offline from other download
        // failures.
        if (NetworkUtils.isConnected()) {
            toast(R.string.download_failed)
        } else {
            toast(R.string.network_fail)
        }
    }

    override fun onDestroyView() {
        // Stops the view model's download before the view is torn down.
        viewModel.stopDownload()
        super.onDestroyView()
    }
}
