package com.bralarel.caller.di.module;

import android.support.v4.app.Fragment;

import com.bralarel.caller.ui.theme.ThemesFragment;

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
@dagger.Module(subcomponents = {HomeModule_ContributeThemesFragment.ThemesFragmentSubcomponent.class})
public abstract class HomeModule_ContributeThemesFragment {
    private HomeModule_ContributeThemesFragment() {
    }

    // Entry for ThemesFragment in the support-fragment injector map, found by the fragment's exact
    // class.
    @Binds
    @IntoMap
    @FragmentKey(ThemesFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ThemesFragmentSubcomponent.Builder builder);

    // Has no modules of its own; every dependency must come from an enclosing component.
    @Subcomponent()
    public interface ThemesFragmentSubcomponent extends AndroidInjector<ThemesFragment> {
        @Subcomponent.Builder()
        public abstract class Builder extends AndroidInjector.Builder<ThemesFragment> {
        }
    }
}
