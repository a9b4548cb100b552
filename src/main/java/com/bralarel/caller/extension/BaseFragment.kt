/*
 * Fragment extensions for committing transactions, getting view models, closing a fragment,
 * reaching the application context and showing toasts. Both close and the toasts quietly do
 * nothing when the fragment is detached.
 */
package com.bralarel.caller.extension

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.widget.Toast

import com.bralarel.caller.platform.BaseFragment

/**
 * The lambda must return the transaction, as add and replace do. commitAllowingStateLoss commits
 * even after state has been saved, so such a change can be lost if the activity is later restored.
 */
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) =
        beginTransaction().func().commitAllowingStateLoss()

/**
 * Gets or creates the view model scoped to this fragment through the given factory, and the
 * reified type supplies the class. A null factory means the default one. The body setup runs on
 * every call, even when an existing instance is returned.
 */
private inline fun <reified T : ViewModel> Fragment.viewModel(factory: ViewModelProvider.Factory?,
                                                              body: T.() -> Unit): T {
    val vm = ViewModelProviders.of(this, factory).get(T::class.java)
    vm.body()
    return vm
}

/**
 * Asynchronously pops the top back stack entry. With no fragment manager it does nothing and
 * yields null.
 */
fun BaseFragment.close() = fragmentManager?.popBackStack()

/**
 * Valid only while the fragment is attached to an activity; when activity is null, the !! throws.
 */
val BaseFragment.appContext: Context
    get() = activity?.applicationContext!!

/**
 * When context is null, as for a detached fragment, no toast is shown and the call yields null.
 */
fun Fragment.toast(message: CharSequence) =
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }

fun Fragment.toast(@StringRes message: Int) =
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
