/*
 * Builds ThemeRepository for Dagger, giving each new instance the FirebaseRepository that its
 * provider returns at that moment.
 */
package com.bralarel.caller.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThemeRepository_Factory implements Factory<ThemeRepository> {
  /**
   * Any Provider fits here, including a FirebaseRepository_Factory, since Dagger factories are
   * providers; that factory builds a new FirebaseRepository on every get(), so each theme
   * repository would get its own.
   */
  private final Provider<FirebaseRepository> firebaseRepositoryProvider;

  public ThemeRepository_Factory(Provider<FirebaseRepository> firebaseRepositoryProvider) {
    this.firebaseRepositoryProvider = firebaseRepositoryProvider;
  }

  @Override
  public ThemeRepository get() {
    return provideInstance(firebaseRepositoryProvider);
  }

  public static ThemeRepository provideInstance(
      Provider<FirebaseRepository> firebaseRepositoryProvider) {
    return new ThemeRepository(firebaseRepositoryProvider.get());
  }

  public static ThemeRepository_Factory create(
      Provider<FirebaseRepository> firebaseRepositoryProvider) {
    return new ThemeRepository_Factory(firebaseRepositoryProvider);
  }

  public static ThemeRepository newThemeRepository(FirebaseRepository firebaseRepository) {
    return new ThemeRepository(firebaseRepository);
  }
}
