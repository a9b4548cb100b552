/*
 * Base for fragments marked Injectable whose layout comes from layoutId(), with a
 * ViewModelProvider.Factory field filled by injection.
 */
package com.bralarel.caller.platform

import android.arch.lifecycle.ViewModelProvider
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bralarel.caller.di.Injectable

import javax.inject.Inject

abstract class BaseFragment : Fragment(), Injectable {

    /**
     * As a lateinit property, reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(layoutId(), container, false)

    @LayoutRes
    abstract fun layoutId(): Int

    /**
     * The fragment's view; throws when it has none (support Fragment 28 lacks this).
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    open fun onBackPressed() = false
}
