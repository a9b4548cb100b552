package com.bralarel.caller.di.module;

import android.app.Service;

import com.bralarel.caller.serivce.CallerService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

/**
 * @Module informs Dagger that this class is a Dagger Module.
 * @Binds informs Dagger that the returned instance in each of these methods should
 * be bound for the corresponding type.
 */
@dagger.Module(subcomponents = {ServiceModule_ContributeCallerService.CallerServiceSubcomponent.class})
public abstract class ServiceModule_ContributeCallerService {
    private ServiceModule_ContributeCallerService() {
    }

    // Adds the builder to the service map that DispatchingAndroidInjector<Service> dispatches
    // from, keyed by CallerService.
    @Binds
    @IntoMap
    @ServiceKey(CallerService.class)
    abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(CallerServiceSubcomponent.Builder builder);

    // No modules here, so CallerService sees only bindings from its parent components.
    @Subcomponent()
    public interface CallerServiceSubcomponent extends AndroidInjector<CallerService> {
        @Subcomponent.Builder
        public abstract class Builder extends AndroidInjector.Builder<CallerService> {
        }
    }
}
