/*
 * Glide target that puts a loaded drawable on an image view and resumes the activity's postponed
 * enter transition, whether the load succeeds or fails, so the transition is never left waiting.
 * It asks for the image at its original size instead of measuring the view. It drops both
 * references once Glide removes its size callback.
 */
package com.bralarel.caller.extension

import android.graphics.drawable.Drawable
import android.support.v4.app.FragmentActivity
import android.widget.ImageView

import com.bumptech.glide.request.target.BaseTarget
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

internal class ImageViewBaseTarget(var imageView: ImageView?,
                                   var activity: FragmentActivity?) : BaseTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        imageView?.setImageDrawable(resource)
        activity?.supportStartPostponedEnterTransition()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        activity?.supportStartPostponedEnterTransition()
    }

    /**
     * After this point the safe calls in the result callbacks do nothing, so a late result touches
     * neither the view nor the transition.
     */
    override fun removeCallback(cb: SizeReadyCallback) {
        imageView = null
        activity = null
    }

    override fun getSize(cb: SizeReadyCallback) {
        // Answering at once with SIZE_ORIGINAL makes Glide decode at the source's full dimensions
        // without waiting for layout.
        cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    }
}
