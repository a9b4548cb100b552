/*
 * Shows the user's own themes in a two-column list and reacts to taps on them. onViewCreated
 * builds the adapter, wires taps to either a theme preview or a permission dialog, and adds the
 * grid spacing. onActivityCreated, which runs after onViewCreated, then fetches the shared
 * ThemeViewModel and feeds its theme list, selected id and download updates into that adapter.
 */
package com.bralarel.caller.ui.theme

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.bralarel.caller.App
import com.bralarel.caller.R
import com.bralarel.caller.platform.BaseFragment
import com.bralarel.caller.ui.main.PermissionManifestDialog
import com.bralarel.caller.ui.preview.ThemePreviewActivity
import com.bralarel.caller.util.autoCleared

class MyThemeFragment : BaseFragment() {

    override fun layoutId() = R.layout.fragment_my_theme

    private lateinit var viewModel: ThemeViewModel
    private var adapter by autoCleared<ThemeAdapter>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is made each time the view is created, so rows always attach to the
        // current RecyclerView.
        adapter = ThemeAdapter()
        adapter.setClickListener {
            // Permissions are checked at tap time, so permissions granted after the list loads
            // take effect on the next tap.
            if (App.hasAllPermissions()) {
                ThemePreviewActivity.start(activity!!, it)
            } else {
                PermissionManifestDialog.showDialog(activity!!.supportFragmentManager)
            }
        }
        // Spacing for a two-column grid: even positions pad right, odd positions pad left
        view.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Half of this goes to each side of the column gap: with 8px, each side gets 4px,
            // giving an 8px gap between columns and 8px below each row.
            val dp4 = SizeUtils.dp2px(4f)

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.set(0, 0, dp4/2, dp4)
                } else {
                    outRect.set(dp4/2, 0, 0, dp4)
                }
            }
        })
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // Scoping to the activity gives every fragment of that activity the same
            // ThemeViewModel instance.
            viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(ThemeViewModel::class.java)
        } catch (e: Exception) {
            // Without a view model the screen cannot work, so close it
            activity?.finish()
            return
        }
        viewModel.myThemes.observe(this, Observer {
            adapter.setCollection(it)
        })
        // The !! throws on a null id, so the view model may only post non-null ids here.
        viewModel.currentThemeId.observe(this, Observer { id ->
            adapter.setSelectedId(id!!)
        })
        viewModel.downloadedTheme.observe(this, Observer {
            adapter.notifyDownloaded(it!!)
        })
    }

}
