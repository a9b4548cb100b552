/*
 * Base activity that injects itself through Dagger's Android injection, then injects each fragment
 * implementing Injectable as the support fragment manager creates it. The injected
 * DispatchingAndroidInjector is returned by supportFragmentInjector, and AndroidSupportInjection
 * uses it for those fragments. The fragment callback is registered in onCreate and removed in
 * onDestroy.
 */
package com.bralarel.caller.ui.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.bralarel.caller.di.Injectable
import com.bralarel.caller.platform.BaseActivity

import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector

import javax.inject.Inject

/**
 * SUPER Activity
 */
abstract class DaggerInjectActivity : BaseActivity(), HasSupportFragmentInjector {

    /**
     * 自动注
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    private val lifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager?, f: Fragment?, savedInstanceState: Bundle?) {
            // Fragments that are not Injectable are left alone.
            if (f is Injectable) {
                AndroidSupportInjection.inject(f)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and the callbacks come before super.onCreate, so the fragment injector is
        // already set, and fragments it restores are injected, when they are created.
        AndroidInjection.inject(this)
        // The true flag also covers child fragment managers, so nested Injectable fragments get
        // injected too.
        supportFragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallbacks, true)
        super.onCreate(savedInstanceState)
    }

    override fun supportFragmentInjector(): DispatchingAndroidInjector<Fragment> {
        return dispatchingAndroidInjector
    }

    override fun onDestroy() {
        super.onDestroy()
        // An exception while unregistering is printed and swallowed, so onDestroy still finishes
        // normally.
        try {
            supportFragmentManager.unregisterFragmentLifecycleCallbacks(lifecycleCallbacks)
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

}
