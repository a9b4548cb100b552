package com.bralarel.caller.di.module;

import android.app.Activity;

import com.bralarel.caller.ui.main.MainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * @Module informs Dagger that this class is a Dagger Module.
 * @Binds informs Dagger that the returned instance in each of these methods should
 * be bound for the corresponding type.
 */
@dagger.Module(subcomponents = {ActivityModule_ContributeMainActivity.MainActivitySubcomponent.class})
public abstract class ActivityModule_ContributeMainActivity {
    private ActivityModule_ContributeMainActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(MainActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(MainActivitySubcomponent.Builder builder);

    // HomeModule is installed only here, so its fragments are injected inside MainActivity alone.
    @Subcomponent(modules = HomeModule.class)
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
        @Subcomponent.Builder
        public abstract class Builder extends AndroidInjector.Builder<MainActivity> {
        }
    }
}
