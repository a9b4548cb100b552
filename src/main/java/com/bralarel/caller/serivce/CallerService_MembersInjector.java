/*
 * Fills the two repository fields of a CallerService that already exists. injectMembers takes one
 * ContactRepository and one ThemeRepository from the providers and hands them to the static
 * helpers, which write the fields directly, so those fields must be reachable from this package.
 * The service has to be constructed before this runs, and its repository fields stay unset until
 * it does.
 */
package com.bralarel.caller.serivce;

import com.bralarel.caller.repository.ContactRepository;
import com.bralarel.caller.repository.ThemeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallerService_MembersInjector implements MembersInjector<CallerService> {
  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<ThemeRepository> themeRepositoryProvider;

  public CallerService_MembersInjector(
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<ThemeRepository> themeRepositoryProvider) {
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.themeRepositoryProvider = themeRepositoryProvider;
  }

  public static MembersInjector<CallerService> create(
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<ThemeRepository> themeRepositoryProvider) {
    return new CallerService_MembersInjector(contactRepositoryProvider, themeRepositoryProvider);
  }

  @Override
  public void injectMembers(CallerService instance) {
    // The contact repository is fetched and assigned first, then the theme one; if the second
    // provider throws, the service keeps its contact repository but no theme repository.
    injectContactRepository(instance, contactRepositoryProvider.get());
    injectThemeRepository(instance, themeRepositoryProvider.get());
  }

  public static void injectContactRepository(
      CallerService instance, ContactRepository contactRepository) {
    instance.contactRepository = contactRepository;
  }

  public static void injectThemeRepository(
      CallerService instance, ThemeRepository themeRepository) {
    instance.themeRepository = themeRepository;
  }
}
