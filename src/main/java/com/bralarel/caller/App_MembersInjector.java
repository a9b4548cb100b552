/*
 * Fills the two injector fields on an App instance. injectMembers reads one value from each
 * provider when it is called, not when the injector is built. It then writes each value through a
 * static helper. The helpers can also be called directly with values that are already resolved,
 * which skips the providers.
 */
package com.bralarel.caller;

import android.app.Activity;
import android.app.Service;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App>{
  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider;
  private final Provider<DispatchingAndroidInjector<Service>> dispatchingServiceAndroidInjectorProvider;


  public App_MembersInjector(Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider, Provider<DispatchingAndroidInjector<Service>> dispatchingServiceAndroidInjectorProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.dispatchingServiceAndroidInjectorProvider = dispatchingServiceAndroidInjectorProvider;

  }

  public static MembersInjector<App> create(Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider, Provider<DispatchingAndroidInjector<Service>> dispatchingServiceAndroidInjectorProvider) {
    return new App_MembersInjector(dispatchingAndroidInjectorProvider, dispatchingServiceAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // Each injectMembers call asks both providers again, so whether repeated calls share one
    // injector object depends on how the providers are scoped.
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectDispatchingServiceAndroidInjector(instance, dispatchingServiceAndroidInjectorProvider.get());
  }


  public static void injectDispatchingAndroidInjector(App instance, DispatchingAndroidInjector<Activity> dispatchingAndroidInjector) {
    // Writes App's field directly, so the field must stay visible to this class in the same
    // package.
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }


  public static void injectDispatchingServiceAndroidInjector(App instance, DispatchingAndroidInjector<Service> dispatchingServiceAndroidInjector) {
    instance.dispatchingServiceAndroidInjector = dispatchingServiceAndroidInjector;
  }

}
