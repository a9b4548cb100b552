package com.bralarel.caller.extension

import android.os.Build
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.storage.FirebaseStorage
import com.bralarel.caller.util.GlideApp

fun View.cancelTransition() {
    // transitionName exists only from Lollipop, so on older versions this does nothing. Clearing
    // the name stops the view from being matched as a shared element.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        transitionName = null
    }
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Sets GONE rather than INVISIBLE, so the view also gives up its layout space, and isVisible
 * becomes false.
 */
fun View.invisible() {
    visibility = View.GONE
}

/**
 * Passing this group with attachToRoot false resolves the layout params against the group but
 * leaves adding the view to the caller.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View =
        LayoutInflater.from(context).inflate(layoutRes, this, false)

fun ImageView.loadFromUrl(url: String) {
    val load = if (url.startsWith("firebase://")) FirebaseStorage.getInstance().reference.child(url.replace("firebase://", "")) else url
    GlideApp.with(context)
            .load(load)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(this)
}

/**
 * Resolves the string the same way, but dontAnimate turns off every animation, including the
 * crossfade, so the image appears at once.
 */
fun ImageView.loadFromUrlNoAnim(url: String) {
    val load = if (url.startsWith("firebase://")) FirebaseStorage.getInstance().reference.child(url.replace("firebase://", "")) else url
    GlideApp.with(context)
            .load(load)
            .apply(RequestOptions().dontAnimate())
            .into(this)
}

/**
 * Shows the placeholder drawable while loading, then crossfades to the image.
 */
fun ImageView.loadFromUrl(url: String, @DrawableRes placeholder: Int) {
    val load = if (url.startsWith("firebase://")) FirebaseStorage.getInstance().reference.child(url.replace("firebase://", "")) else url
    GlideApp.with(context)
            .load(load)
            .apply(RequestOptions.placeholderOf(placeholder))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(this)
}

fun ImageView.loadUrlAndPostponeEnterTransition(url: String,
                                                activity: FragmentActivity) {
    // Loading into this target instead of the view sets the drawable at original size. It then
    // resumes the activity's postponed enter transition on success or failure.
    val target = ImageViewBaseTarget(this, activity)
    GlideApp.with(context)
            .load(url)
            .into(target)
}
