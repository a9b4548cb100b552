/*
 * Sets the dispatchingAndroidInjector field of a DaggerInjectActivity from a provider. The static
 * helper does the actual assignment and is public, so injectors for subclasses such as
 * ThemePreviewActivity_MembersInjector can reuse it for the inherited field.
 */
package com.bralarel.caller.ui.common;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DaggerInjectActivity_MembersInjector implements MembersInjector<DaggerInjectActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  public DaggerInjectActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<DaggerInjectActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider) {
    return new DaggerInjectActivity_MembersInjector(dispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(DaggerInjectActivity instance) {
    // Each injectMembers call asks the provider again, so every activity gets whatever the
    // provider hands out at that moment.
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
  }

  public static void injectDispatchingAndroidInjector(
      DaggerInjectActivity instance,
      DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }
}
