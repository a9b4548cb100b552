package com.bralarel.caller.di.module;

import android.support.v4.app.Fragment;

import com.bralarel.caller.ui.theme.MyThemeFragment;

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
@dagger.Module(subcomponents = {HomeModule_ContributeMyThemeFragment.MyThemeFragmentSubcomponent.class})
public abstract class HomeModule_ContributeMyThemeFragment {
    private HomeModule_ContributeMyThemeFragment() {
    }

    // Keyed by MyThemeFragment. The dispatching injector looks up the exact runtime class, so a
    // subclass would not match.
    @Binds
    @IntoMap
    @FragmentKey(MyThemeFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(MyThemeFragmentSubcomponent.Builder builder);

    // With no modules of its own, this subcomponent can only supply what its parents already bind.
    @Subcomponent()
    public interface MyThemeFragmentSubcomponent extends AndroidInjector<MyThemeFragment> {
        @Subcomponent.Builder()
        public abstract class Builder extends AndroidInjector.Builder<MyThemeFragment> {
        }
    }
}
