/*
 * Supplies the Application binding by passing an App from appProvider to
 * AppModule.provideApplication. get() goes through provideInstance, which resolves the App on
 * every call. proxyProvideApplication then rejects a null result.
 */
package com.bralarel.caller.di.module;

import android.app.Application;

import com.bralarel.caller.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideApplicationFactory implements Factory<Application>{
  private final AppModule module;

  private final Provider<App> appProvider;


  public AppModule_ProvideApplicationFactory(AppModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }


  @Override
  public Application get() {
    return provideInstance(module, appProvider);
  }

  public static Application provideInstance(AppModule module, Provider<App> appProvider) {
    // The App is fetched from its provider at this point, not when the factory is created.
    return proxyProvideApplication(module, appProvider.get());
  }

  public static AppModule_ProvideApplicationFactory create(AppModule module, Provider<App> appProvider) {
    return new AppModule_ProvideApplicationFactory(module, appProvider);
  }

  public static Application proxyProvideApplication(AppModule module, App application) {
    // A null from the module throws NullPointerException with this message instead of being handed
    // on.
    return Preconditions.checkNotNull(module.provideApplication(application), "Cannot return null from a non-@Nullable @Provides method");
  }

}
