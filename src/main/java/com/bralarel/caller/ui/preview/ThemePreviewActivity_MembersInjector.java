/*
 * Injects a ThemePreviewActivity by calling the static helper of
 * DaggerInjectActivity_MembersInjector, which sets the dispatchingAndroidInjector field the
 * activity inherits. Only that one field is set here, so the activity ends up in the same state as
 * any other DaggerInjectActivity injected this way.
 */
package com.bralarel.caller.ui.preview;

import android.support.v4.app.Fragment;

import com.bralarel.caller.ui.common.DaggerInjectActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ThemePreviewActivity_MembersInjector implements MembersInjector<ThemePreviewActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  public ThemePreviewActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<ThemePreviewActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider) {
    return new ThemePreviewActivity_MembersInjector(dispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(ThemePreviewActivity instance) {
    // The provider is asked once per injectMembers call, and its result goes straight to the
    // shared helper.
    DaggerInjectActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
  }
}
