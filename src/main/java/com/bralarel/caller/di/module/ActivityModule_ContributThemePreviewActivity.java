package com.bralarel.caller.di.module;

import android.app.Activity;

import com.bralarel.caller.ui.preview.ThemePreviewActivity;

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
@dagger.Module(subcomponents = {ActivityModule_ContributThemePreviewActivity.ThemePreviewActivitySubcomponent.class})
public abstract class ActivityModule_ContributThemePreviewActivity {
    // Never instantiated; the class only declares bindings.
    private ActivityModule_ContributThemePreviewActivity() {
    }

    // Adds this builder to the activity injector map under the ThemePreviewActivity key. A second
    // binding with the same key fails the Dagger build.
    @Binds
    @IntoMap
    @ActivityKey(ThemePreviewActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ThemePreviewActivitySubcomponent.Builder builder);

    // ThemePreviewModule is installed only in this subcomponent, so its bindings reach
    // ThemePreviewActivity and nothing outside it.
    @Subcomponent(modules = ThemePreviewModule.class)
    public interface ThemePreviewActivitySubcomponent extends AndroidInjector<ThemePreviewActivity> {
        @Subcomponent.Builder
        public abstract class Builder extends AndroidInjector.Builder<ThemePreviewActivity> {
        }
    }
}
