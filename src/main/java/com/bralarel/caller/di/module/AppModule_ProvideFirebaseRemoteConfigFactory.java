/*
 * Supplies FirebaseRemoteConfig from AppModule.provideFirebaseRemoteConfig. The factory holds only
 * the module, and each get() runs the module method again because this class caches nothing.
 */
package com.bralarel.caller.di.module;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFirebaseRemoteConfigFactory implements Factory<FirebaseRemoteConfig>{
  private final AppModule module;


  public AppModule_ProvideFirebaseRemoteConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseRemoteConfig get() {
    return provideInstance(module);
  }

  public static FirebaseRemoteConfig provideInstance(AppModule module) {
    return proxyProvideFirebaseRemoteConfig(module);
  }

  public static AppModule_ProvideFirebaseRemoteConfigFactory create(AppModule module) {
    return new AppModule_ProvideFirebaseRemoteConfigFactory(module);
  }

  public static FirebaseRemoteConfig proxyProvideFirebaseRemoteConfig(AppModule module) {
    // A null return throws NullPointerException with this message, so consumers never receive
    // null.
    return Preconditions.checkNotNull(module.provideFirebaseRemoteConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

}
