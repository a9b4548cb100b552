/*
 * Injects a DrawerSettingFragment with a ViewModelProvider.Factory. It holds only the provider and
 * assigns nothing itself: the one field is written by BaseFragment_MembersInjector, so the
 * fragment's injected state is whatever that base-class helper sets.
 */
package com.bralarel.caller.ui.main;

import android.arch.lifecycle.ViewModelProvider;

import com.bralarel.caller.platform.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DrawerSettingFragment_MembersInjector implements MembersInjector<DrawerSettingFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public DrawerSettingFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DrawerSettingFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new DrawerSettingFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DrawerSettingFragment instance) {
    // The factory is fetched from the provider at each injection and passed straight on.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
