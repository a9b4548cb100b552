package com.bralarel.caller.ui.theme

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.View

import com.bralarel.caller.R
import com.bralarel.caller.platform.BaseFragment
import com.bralarel.caller.ui.main.MainActivity
import com.bralarel.caller.util.autoCleared

/**
 * Hosts the theme screen: a TabLayout bound to a ViewPager that pages between the own-themes and
 * store fragments, plus a toolbar whose navigation button opens MainActivity's drawer. The
 * ViewModel is fetched in onActivityCreated, after the view setup.
 */
class ThemesFragment : BaseFragment() {
    private var viewModel: ThemeViewModel? = null
    private var adapter by autoCleared<ThemePagerAdapter>()
    override fun layoutId(): Int = R.layout.fragment_themes

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //setup tab
        adapter = ThemePagerAdapter(context!!, childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        // The tab labels come from the pager adapter's getPageTitle.
        requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById(R.id.view_pager))

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)

        toolbar.setNavigationOnClickListener {
            (activity as MainActivity).showDrawer()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // Because the ViewModel is scoped to the activity, other fragments of the same
            // activity get the same ThemeViewModel instance.
            viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(ThemeViewModel::class.java)
        } catch (e: Exception) {
        }
    }
}
