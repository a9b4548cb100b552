/*
 * Builds MainViewModel for Dagger, giving each instance the App that the provider returns at that
 * call; newMainViewModel skips the provider for callers that already hold the App.
 */
package com.bralarel.caller.ui.main;

import com.bralarel.caller.App;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<App> appProvider;

  public MainViewModel_Factory(Provider<App> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public MainViewModel get() {
    return provideInstance(appProvider);
  }

  public static MainViewModel provideInstance(Provider<App> appProvider) {
    // The provider is read here rather than in the constructor, so the App is resolved only when a
    // view model is asked for.
    return new MainViewModel(appProvider.get());
  }

  public static MainViewModel_Factory create(Provider<App> appProvider) {
    return new MainViewModel_Factory(appProvider);
  }

  public static MainViewModel newMainViewModel(App app) {
    return new MainViewModel(app);
  }
}
