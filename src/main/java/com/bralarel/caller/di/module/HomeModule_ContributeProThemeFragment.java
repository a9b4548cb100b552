package com.bralarel.caller.di.module;

import android.support.v4.app.Fragment;

import com.bralarel.caller.ui.theme.ProThemeFragment;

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
@dagger.Module(subcomponents = {HomeModule_ContributeProThemeFragment.ProThemeFragmentSubcomponent.class})
public abstract class HomeModule_ContributeProThemeFragment {
    private HomeModule_ContributeProThemeFragment() {
    }

    // Map entry for ProThemeFragment. A duplicate key in the same graph is rejected when the graph
    // is built.
    @Binds
    @IntoMap
    @FragmentKey(ProThemeFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ProThemeFragmentSubcomponent.Builder builder);

    // Declares no modules, so ProThemeFragment fields are filled only from parent bindings.
    @Subcomponent()
    public interface ProThemeFragmentSubcomponent extends AndroidInjector<ProThemeFragment> {
        @Subcomponent.Builder()
        public abstract class Builder extends AndroidInjector.Builder<ProThemeFragment> {
        }
    }
}
