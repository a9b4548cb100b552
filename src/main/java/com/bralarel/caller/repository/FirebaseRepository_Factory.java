/*
 * Builds FirebaseRepository for Dagger from a FirebaseRemoteConfig that a provider supplies.
 * create() wraps the provider, and each get() asks it for a config and passes that to a new
 * repository; newFirebaseRepository takes a config the caller already has.
 */
package com.bralarel.caller.repository;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseRepository_Factory implements Factory<FirebaseRepository> {
  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public FirebaseRepository_Factory(Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public FirebaseRepository get() {
    return provideInstance(remoteConfigProvider);
  }

  public static FirebaseRepository provideInstance(
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    // The provider is asked on every call, so whether repositories share one config depends on how
    // that provider is scoped.
    return new FirebaseRepository(remoteConfigProvider.get());
  }

  public static FirebaseRepository_Factory create(
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new FirebaseRepository_Factory(remoteConfigProvider);
  }

  public static FirebaseRepository newFirebaseRepository(FirebaseRemoteConfig remoteConfig) {
    return new FirebaseRepository(remoteConfig);
  }
}
