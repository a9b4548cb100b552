package com.bralarel.caller.di.module;

import android.support.v4.app.Fragment;

import com.bralarel.caller.ui.main.DrawerSettingFragment;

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
@dagger.Module(subcomponents = {HomeModule_ContributeDrawerFragment.DrawerSettingFragmentSubcomponent.class})
public abstract class HomeModule_ContributeDrawerFragment {
    private HomeModule_ContributeDrawerFragment() {
    }

    // Registers the builder in the support-library fragment map keyed by DrawerSettingFragment.
    // Framework fragments do not look in this map.
    @Binds
    @IntoMap
    @FragmentKey(DrawerSettingFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(DrawerSettingFragmentSubcomponent.Builder builder);

    // No modules are listed, so DrawerSettingFragment gets only bindings visible from parent
    // components.
    @Subcomponent()
    public interface DrawerSettingFragmentSubcomponent extends AndroidInjector<DrawerSettingFragment> {
        @Subcomponent.Builder()
        public abstract class Builder extends AndroidInjector.Builder<DrawerSettingFragment> {
        }
    }
}
