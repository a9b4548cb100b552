/*
 * Builds ThemePreviewViewModel for Dagger from two providers, one for the App and one for a
 * ThemeRepository. create() stores the providers, and each get() reads both and passes them to the
 * constructor in that order; newThemePreviewViewModel takes both values directly.
 */
package com.bralarel.caller.ui.preview;

import com.bralarel.caller.App;
import com.bralarel.caller.repository.ThemeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThemePreviewViewModel_Factory implements Factory<ThemePreviewViewModel> {
  private final Provider<App> appProvider;

  /**
   * If this is a ThemeRepository_Factory, each view model receives its own ThemeRepository,
   * because that factory builds a new one on every get().
   */
  private final Provider<ThemeRepository> themeRepositoryProvider;

  public ThemePreviewViewModel_Factory(
      Provider<App> appProvider, Provider<ThemeRepository> themeRepositoryProvider) {
    this.appProvider = appProvider;
    this.themeRepositoryProvider = themeRepositoryProvider;
  }

  @Override
  public ThemePreviewViewModel get() {
    return provideInstance(appProvider, themeRepositoryProvider);
  }

  public static ThemePreviewViewModel provideInstance(
      Provider<App> appProvider, Provider<ThemeRepository> themeRepositoryProvider) {
    // The App is obtained before the ThemeRepository; if the first provider throws, the second is
    // never asked.
    return new ThemePreviewViewModel(appProvider.get(), themeRepositoryProvider.get());
  }

  public static ThemePreviewViewModel_Factory create(
      Provider<App> appProvider, Provider<ThemeRepository> themeRepositoryProvider) {
    return new ThemePreviewViewModel_Factory(appProvider, themeRepositoryProvider);
  }

  public static ThemePreviewViewModel newThemePreviewViewModel(App app,
      ThemeRepository themeRepository) {
    return new ThemePreviewViewModel(app, themeRepository);
  }
}
