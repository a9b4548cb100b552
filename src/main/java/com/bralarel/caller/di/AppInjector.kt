/*
 * Builds the Dagger component around the application and injects its fields.
 */
package com.bralarel.caller.di

import com.bralarel.caller.App
import com.bralarel.caller.di.component.DaggerAppComponent

object AppInjector {
    fun init(app: App) {
        DaggerAppComponent.builder().application(app)
                .build().inject(app)
    }
}
