package com.bralarel.caller.di.module;

import android.support.v4.app.Fragment;

import com.bralarel.caller.ui.preview.ThemeApplyFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * @Module informs Dagger that this class is a Dagger Module.
 * @Binds informs Dagger that the returned instance in each of these methods should
 * be bound for the corresponding type.
 */
@dagger.Module(subcomponents = {ThemePreviewModule_ContributeThemeDownloadFragment.ThemeApplyFragmentSubcomponent.class})
public abstract class ThemePreviewModule_ContributeThemeDownloadFragment {
    private ThemePreviewModule_ContributeThemeDownloadFragment() {
    }

    // The key is the ThemeApplyFragment class, and lookups go by the fragment's exact runtime
    // class. A subclass therefore finds no entry.
    @Binds
    @IntoMap
    @FragmentKey(ThemeApplyFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ThemeApplyFragmentSubcomponent.Builder builder);

    // Lists no modules, so ThemeApplyFragment is injected only from bindings visible in parent
    // components.
    @Subcomponent()
    public interface ThemeApplyFragmentSubcomponent extends AndroidInjector<ThemeApplyFragment> {
        @Subcomponent.Builder()
        public abstract class Builder extends AndroidInjector.Builder<ThemeApplyFragment> {
        }
    }
}
