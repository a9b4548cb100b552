/*
 * Generates a dagger-android injector subcomponent for CallerService, so that the service can
 * receive injected members.
 */
package com.bralarel.caller.di.module

import com.bralarel.caller.serivce.CallerService

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ServiceModule {

    @ContributesAndroidInjector
    abstract fun contributeCallerService(): CallerService
}
