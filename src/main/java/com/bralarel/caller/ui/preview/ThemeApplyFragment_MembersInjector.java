/*
 * Supplies a ThemeApplyFragment with its ViewModelProvider.Factory. The assignment is delegated to
 * the base-class helper in BaseFragment_MembersInjector, so this class only keeps the provider and
 * decides when to read it.
 */
package com.bralarel.caller.ui.preview;

import android.arch.lifecycle.ViewModelProvider;

import com.bralarel.caller.platform.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeApplyFragment_MembersInjector implements MembersInjector<ThemeApplyFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ThemeApplyFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ThemeApplyFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ThemeApplyFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ThemeApplyFragment instance) {
    // Each injection reads the provider afresh and hands the result to the shared base-fragment
    // helper.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
