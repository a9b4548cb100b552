/*
 * Fills the view-model factory field of a ThemesFragment through the shared BaseFragment injector.
 * The Provider is kept from construction, and each injectMembers call reads it anew, so injecting
 * twice stores whatever the Provider returns at that moment.
 */
package com.bralarel.caller.ui.theme;

import android.arch.lifecycle.ViewModelProvider;

import com.bralarel.caller.platform.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemesFragment_MembersInjector implements MembersInjector<ThemesFragment> {
  /**
   * Read on every injection and never cached here.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ThemesFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ThemesFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ThemesFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ThemesFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
