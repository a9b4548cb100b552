/*
 * Provides app-wide singletons: the App instance as both Context and Application, and one
 * configured FirebaseRemoteConfig. @Singleton makes each of these a single instance for the whole
 * component.
 */
package com.bralarel.caller.di.module

import android.app.Application
import android.content.Context

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.bralarel.caller.App
import com.bralarel.caller.R

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule {

    @Provides
    @Singleton
    fun provideContext(app: App): Context = app

    @Provides
    @Singleton
    fun provideApplication(app: App): Application = app

    @Provides
    @Singleton
    fun provideFirebaseRemoteConfig(): FirebaseRemoteConfig {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setConfigSettings(FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build())
        // Until fetched values are activated, get calls return the defaults loaded from this XML
        // resource.
        remoteConfig.setDefaults(R.xml.remote_config_defaults)
        return remoteConfig
    }
}
