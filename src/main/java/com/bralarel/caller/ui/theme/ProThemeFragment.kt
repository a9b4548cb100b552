/*
 * Shows the pro themes in a two-column grid, sharing the activity-scoped ThemeViewModel with its
 * sibling fragments. onViewCreated sets up the adapter, the grid spacing and the tap handling,
 * which opens a preview or a permission dialog. onActivityCreated, which runs after onViewCreated,
 * then binds the view model's pro theme list, current theme and download events to that adapter.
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

class ProThemeFragment : BaseFragment() {

    override fun layoutId() = R.layout.fragment_pro_theme

    private lateinit var viewModel: ThemeViewModel
    private var adapter by autoCleared<ThemeAdapter>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ThemeAdapter()
        adapter.setClickListener {
            if (App.hasAllPermissions()) {
                // The preview is only opened once all permissions are held; otherwise the
                // permission dialog is shown instead.
                ThemePreviewActivity.start(activity!!, it)
            } else {
                PermissionManifestDialog.showDialog(activity!!.supportFragmentManager)
            }
        }
        // Spacing for a two-column grid: even positions pad right, odd positions pad left
        view.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(object : RecyclerView.ItemDecoration() {
            val dp4 = SizeUtils.dp2px(4f)

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                // Parity gives the column: positions 0, 2, 4 sit on the left and 1, 3, 5 on the
                // right.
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
        // A failure to get the view model here propagates and is not caught.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(ThemeViewModel::class.java)
        viewModel.proThemes.observe(this, Observer {
            adapter.setCollection(it)
        })
        // Every row is rebound against the changed current theme.
        viewModel.currentTheme.observe(this, Observer {
            // Only the id of the current theme is passed on, and the !! throws if a null theme is
            // posted.
            adapter.setSelectedId(it!!.id)
        })
        viewModel.downloadedTheme.observe(this, Observer {
            // Each downloaded theme is handed to the adapter as it arrives, and a null value
            // throws.
            adapter.notifyDownloaded(it!!)
        })
    }

}
