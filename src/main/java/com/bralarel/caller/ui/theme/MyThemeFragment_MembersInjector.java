/*
 * Fills the view-model factory field of a MyThemeFragment through the shared BaseFragment
 * injector. The Provider is kept from construction, and each injectMembers call reads it anew, so
 * injecting twice stores whatever the Provider returns at that moment.
 */
package com.bralarel.caller.ui.theme;

import android.arch.lifecycle.ViewModelProvider;

import com.bralarel.caller.platform.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyThemeFragment_MembersInjector implements MembersInjector<MyThemeFragment> {
  /**
   * Read on every injection and never cached here.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MyThemeFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MyThemeFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MyThemeFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MyThemeFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
