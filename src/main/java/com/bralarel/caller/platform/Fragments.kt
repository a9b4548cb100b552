/*
 * Creates BaseFragment instances by reflection and stores one argument under a single shared key,
 * which getArgsParcelable and getArgsString read back. Each factory catches any exception, prints
 * its stack trace and returns null instead, so callers must handle a null fragment. A null
 * Parcelable or String argument falls back to the no-argument factory, leaving arguments unset.
 */
package com.bralarel.caller.platform

import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

object Fragments {

    private const val KEY_ARGS = "KEY_ARGS"

    fun <T : BaseFragment> newInstance(tClass: Class<T>, args: Parcelable?): T? {
        if (args == null) return newInstance(tClass)

        var fragment: T? = null
        try {
            // Class.newInstance needs a public no-argument constructor.
            fragment = tClass.newInstance()
            val bundle = Bundle()
            bundle.putParcelable(KEY_ARGS, args)
            fragment!!.arguments = bundle
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fragment
    }

    fun <T : Parcelable> getArgsParcelable(fragment: Fragment): T? {
        // Returns null when the fragment has no arguments or nothing is stored under the key.
        return fragment.arguments?.getParcelable(KEY_ARGS)
    }

    fun <T : BaseFragment> newInstance(tClass: Class<T>, args: String?): T? {
        if (args == null) return newInstance(tClass)

        var fragment: T? = null
        try {
            fragment = tClass.newInstance()
            val bundle = Bundle()
            bundle.putString(KEY_ARGS, args)
            fragment!!.arguments = bundle
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fragment
    }

    fun getArgsString(fragment: Fragment): String? {
        return fragment.arguments?.getString(KEY_ARGS)
    }

    /**
     * The Bundle becomes the arguments directly and is not wrapped under the shared key.
     */
    fun <T : BaseFragment> newInstance(tClass: Class<T>, args: Bundle): T? {
        var fragment: T? = null
        try {
            fragment = tClass.newInstance()
            fragment!!.arguments = args
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fragment
    }

    fun <T : BaseFragment> newInstance(tClass: Class<T>): T? {
        var fragment: T? = null
        try {
            fragment = tClass.newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fragment
    }

    fun <T : BaseDialogFragment> showDialog(tClass: Class<T>, manager: FragmentManager): T? {
        var fragment: T? = null
        try {
            fragment = tClass.newInstance()
            // Shows with a null tag, so the dialog cannot later be found by tag.
            fragment!!.show(manager, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fragment
    }
}
