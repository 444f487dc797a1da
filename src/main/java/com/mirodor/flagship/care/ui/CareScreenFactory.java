/*
 * Creates an AppInfoViewModel on each get() call by passing the ServiceConfig from one provider to
 * its constructor. It then injects a Context from the other provider through ContextInjector. Only
 * the providers are kept, so every call yields a new view model.
 */
package com.mirodor.flagship.care.ui;

import android.content.Context;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A creation functor for AppInfoViewModel.
 *
 */
public final class CareScreenFactory implements Factory<AppInfoViewModel> {
    private final Provider<ServiceConfig> serviceConfigProvider;

    private final Provider<Context> contextProvider;

    public CareScreenFactory(Provider<ServiceConfig> serviceConfigProvider,
            Provider<Context> contextProvider) {
        this.serviceConfigProvider = serviceConfigProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public AppInfoViewModel get() {
        AppInfoViewModel instance = new AppInfoViewModel(serviceConfigProvider.get());
        // Runs after construction, so the constructor has no injected Context to use.
        ContextInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    public static CareScreenFactory create(Provider<ServiceConfig> serviceConfigProvider,
            Provider<Context> contextProvider) {
        return new CareScreenFactory(serviceConfigProvider, contextProvider);
    }
}
