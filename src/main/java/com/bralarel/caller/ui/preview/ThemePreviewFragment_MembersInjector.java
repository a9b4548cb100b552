/*
 * Gives a ThemePreviewFragment its ViewModelProvider.Factory by passing the provider's value to
 * BaseFragment_MembersInjector, which writes the inherited field; this class holds no other state.
 */
package com.bralarel.caller.ui.preview;

import android.arch.lifecycle.ViewModelProvider;

import com.bralarel.caller.platform.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemePreviewFragment_MembersInjector implements MembersInjector<ThemePreviewFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ThemePreviewFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ThemePreviewFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ThemePreviewFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ThemePreviewFragment instance) {
    // The provider is read on every injection, so each fragment gets whatever factory the provider
    // returns at that moment.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
