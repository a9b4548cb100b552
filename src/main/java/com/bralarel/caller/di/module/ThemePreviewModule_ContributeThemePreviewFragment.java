package com.bralarel.caller.di.module;

import android.support.v4.app.Fragment;

import com.bralarel.caller.ui.preview.ThemePreviewFragment;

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
@dagger.Module(subcomponents = {ThemePreviewModule_ContributeThemePreviewFragment.ThemePreviewFragmentSubcomponent.class})
public abstract class ThemePreviewModule_ContributeThemePreviewFragment {
    private ThemePreviewModule_ContributeThemePreviewFragment() {
    }

    // Puts the builder in the support-fragment injector map under ThemePreviewFragment. Two
    // bindings with this key make the graph fail to build.
    @Binds
    @IntoMap
    @FragmentKey(ThemePreviewFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ThemePreviewFragmentSubcomponent.Builder builder);

    // No modules of its own; all of ThemePreviewFragment's dependencies must already be bound in
    // an enclosing component.
    @Subcomponent()
    public interface ThemePreviewFragmentSubcomponent extends AndroidInjector<ThemePreviewFragment> {
        @Subcomponent.Builder()
        public abstract class Builder extends AndroidInjector.Builder<ThemePreviewFragment> {
        }
    }
}
