/*
 * A bottom-sheet dialog whose view is inflated from the layout a subclass returns in layoutId. It
 * is inflated without attaching it to the container, leaving the placement to the fragment
 * machinery.
 */
package com.bralarel.caller.ui.common

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseBottomDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(layoutId(), container, false)

    @LayoutRes
    abstract fun layoutId(): Int
}
