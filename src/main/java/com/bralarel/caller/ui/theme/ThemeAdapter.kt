/*
 * Shows theme cards in a RecyclerView: each card has a preview image, a state icon, the user name
 * and an avatar. Assigning the collection or the selected id through their observable delegates
 * rebinds every row, while notifyDownloaded rebinds only the row of one theme. At bind time the
 * adapter decides whether a row is selected by comparing its id with selectedId. The selected row
 * plays an animated GIF, and the other rows show a static preview with a downloaded or
 * not-downloaded icon.
 */
package com.bralarel.caller.ui.theme

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bralarel.caller.R
import com.bralarel.caller.extension.gifFile
import com.bralarel.caller.extension.inflate
import com.bralarel.caller.extension.isDownloaded
import com.bralarel.caller.extension.loadFromUrl
import com.bralarel.caller.model.ThemeModel
import com.bralarel.caller.util.GlideApp

import kotlin.properties.Delegates

class ThemeAdapter : RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder>() {
    /**
     * Any assignment rebinds all rows, even one that stores the same list again; a null list
     * counts as zero rows.
     */
    internal var collection: List<ThemeModel>? by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }
    /**
     * While this is -1, a row is shown as selected only if its theme id is also -1.
     */
    internal var selectedId: Int by Delegates.observable(-1) { _, _, _ ->
        notifyDataSetChanged()
    }
    /**
     * Starts as a no-op. Each row captures the listener when it is bound, so rows bound earlier
     * keep the old listener until they are rebound.
     */
    internal var clickListener: (ThemeModel) -> Unit = { }

    fun setClickListener(listener: (ThemeModel) -> Unit) { clickListener = listener }
    fun setCollection(themes: List<ThemeModel>?) { collection = themes }
    fun setSelectedId(id: Int) { selectedId = id }

    override fun getItemCount(): Int = collection?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
        val view = parent.inflate(R.layout.item_theme)
        // Size the item to a fixed aspect ratio once its width is known
        view.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    // Runs once per created view, on its first pre-draw, when the width is known.
                    // For a width of 300px the height becomes 426px. Removing the listener stops
                    // it from resizing on later frames, and returning true lets the draw go ahead.
                    override fun onPreDraw(): Boolean {
                        val layoutParams = view.layoutParams
                        layoutParams.height = (view.width * 1.42f).toInt()
                        view.layoutParams = layoutParams
                        view.viewTreeObserver.removeOnPreDrawListener(this)
                        return true
                    }
                }
        )
        return ThemeViewHolder(view)
    }

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        // Selection is worked out again on every bind, so a change to selectedId shows up after
        // the notify that follows it.
        holder.bind(collection!![position].id == selectedId, collection!![position], clickListener)
    }

    override fun onViewDetachedFromWindow(holder: ThemeViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.unbind()
    }

    /**
     * indexOf relies on ThemeModel equality. A theme that is not in the list, or a null
     * collection, changes nothing.
     */
    internal fun notifyDownloaded(theme: ThemeModel) {
        val index = collection?.indexOf(theme)
        if (index != null && index >= 0) {
            notifyItemChanged(index);
        }
    }

    class ThemeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(selected: Boolean,
                 theme: ThemeModel,
                 clickListener: (ThemeModel) -> Unit) {
            // The selected row animates its preview, and the current_theme icon marks it.
            if (selected) {
                // The default theme loads its GIF from source instead of gifFile.
                if (theme.id == ThemeModel.DEFAULT_THEME_ID) {
                    GlideApp.with(itemView)
                            .asGif()
                            .apply(RequestOptions().placeholder(R.drawable.bg_theme))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .load(theme.source)
                            .into(itemView.findViewById<ImageView>(R.id.img_preview))
                } else {
                    // Other selected themes play the GIF stored in gifFile. bg_theme stays visible
                    // until the GIF loads, and then it cross-fades in.
                    GlideApp.with(itemView)
                            .asGif()
                            .load(theme.gifFile)
                            .apply(RequestOptions().placeholder(R.drawable.bg_theme))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(itemView.findViewById<ImageView>(R.id.img_preview))
                }
                itemView.findViewById<ImageView>(R.id.iv_state).setImageDrawable(itemView.resources.getDrawable(R.drawable.current_theme))
            } else {
                // A row that is not selected shows the static preview URL, with the same bg_theme
                // placeholder.
                itemView.findViewById<ImageView>(R.id.img_preview).loadFromUrl(theme.preview, R.drawable.bg_theme)
                // The state icon tells downloaded themes apart from ones not yet downloaded.
                if (theme.isDownloaded) {
                    itemView.findViewById<ImageView>(R.id.iv_state).setImageDrawable(itemView.resources.getDrawable(R.drawable.downloaded))
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_state).setImageDrawable(itemView.resources.getDrawable(R.drawable.undown))
                }
            }
            itemView.findViewById<TextView>(R.id.name).text = theme.userName
            itemView.findViewById<ImageView>(R.id.avatar_icon).loadFromUrl(theme.avatar)
            // The listener is set again on each bind, so a recycled view reports the theme it
            // shows now, not an earlier one.
            itemView.setOnClickListener { clickListener(theme) }

        }


        fun unbind() {
        }
    }
}
