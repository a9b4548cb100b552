/*
 * Singleton-scoped Dagger component that combines the Android injection, service, app, activity
 * and view-model modules. The builder binds the App instance so that modules can depend on it. The
 * inject method fills App's two dispatching injector fields, which must happen before any activity
 * or service asks for injection.
 */
package com.bralarel.caller.di.component

import com.bralarel.caller.App
import com.bralarel.caller.di.module.ActivityModule
import com.bralarel.caller.di.module.AppModule
import com.bralarel.caller.di.module.ServiceModule
import com.bralarel.caller.di.module.ViewModelModule
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import javax.inject.Singleton

/**
 * DI Component for the app.
 */
@Singleton
@Component(modules = [
    AndroidInjectionModule::class,
    ServiceModule::class,
    AppModule::class,
    ActivityModule::class,
    ViewModelModule::class
])
internal interface AppComponent {

    /**
     * [Builder] allows us to specify components when creating the final [AppComponent].
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(app: App): Builder

        fun build(): AppComponent
    }

    fun inject(app: App)
}
