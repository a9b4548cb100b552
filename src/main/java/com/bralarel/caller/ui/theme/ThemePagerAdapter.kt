/*
 * Supplies the two tabs of the theme screen: position 0 gives the user's own themes and every
 * other position gives the store. Each page is a new fragment instance, and its tab title comes
 * from string resources.
 */
package com.bralarel.caller.ui.theme

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.bralarel.caller.R
import com.bralarel.caller.platform.Fragments

internal class ThemePagerAdapter(val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment? {
        return when (position) {
            0 -> Fragments.newInstance(MyThemeFragment::class.java)
            else -> Fragments.newInstance(ProThemeFragment::class.java)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> context.getString(R.string.my_theme)
            else -> context.getString(R.string.theme_store)
        }
    }

    /**
     * A fixed count of two, so getItem and getPageTitle only see positions 0 and 1.
     */
    override fun getCount(): Int = 2
}
