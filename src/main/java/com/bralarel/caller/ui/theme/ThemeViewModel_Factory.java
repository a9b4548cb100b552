/*
 * Builds ThemeViewModel instances from an App and a ThemeRepository. The get path resolves both
 * Providers on every call through provideInstance. newThemeViewModel takes ready values for
 * callers that already hold them. create and the constructor only store the Providers.
 */
package com.bralarel.caller.ui.theme;

import com.bralarel.caller.App;
import com.bralarel.caller.repository.ThemeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThemeViewModel_Factory implements Factory<ThemeViewModel> {
  private final Provider<App> appProvider;

  private final Provider<ThemeRepository> themeRepositoryProvider;

  public ThemeViewModel_Factory(Provider<App> appProvider,
      Provider<ThemeRepository> themeRepositoryProvider) {
    this.appProvider = appProvider;
    this.themeRepositoryProvider = themeRepositoryProvider;
  }

  @Override
  public ThemeViewModel get() {
    return provideInstance(appProvider, themeRepositoryProvider);
  }

  public static ThemeViewModel provideInstance(Provider<App> appProvider,
      Provider<ThemeRepository> themeRepositoryProvider) {
    // App is resolved before the repository, and each call yields a new view model, even when the
    // Providers return shared objects.
    return new ThemeViewModel(appProvider.get(), themeRepositoryProvider.get());
  }

  public static ThemeViewModel_Factory create(Provider<App> appProvider,
      Provider<ThemeRepository> themeRepositoryProvider) {
    return new ThemeViewModel_Factory(appProvider, themeRepositoryProvider);
  }

  public static ThemeViewModel newThemeViewModel(App app,
      ThemeRepository themeRepository) {
    return new ThemeViewModel(app, themeRepository);
  }
}
