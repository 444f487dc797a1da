/*
 * Dagger factory that builds a SwrveInitializer from a SwrveConfig and a ServiceConfig. Both
 * providers stay unread until get, which calls each one once per call, SwrveConfig first. It
 * returns a new initializer every time, so whether the config objects are shared depends on those
 * providers.
 */
package com.mirodor.flagship.core.swrve;

import com.swrve.sdk.config.SwrveConfig;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SwrveModuleFactory implements Factory<SwrveInitializer> {
    private final Provider<SwrveConfig> swrveConfigProvider;
    private final Provider<ServiceConfig> serviceConfigProvider;

    public SwrveModuleFactory(Provider<SwrveConfig> swrveConfigProvider, Provider<ServiceConfig> serviceConfigProvider) {
        this.swrveConfigProvider = swrveConfigProvider;
        this.serviceConfigProvider = serviceConfigProvider;
    }

    public static SwrveModuleFactory create(Provider<SwrveConfig> swrveConfigProvider, Provider<ServiceConfig> serviceConfigProvider) {
        return new SwrveModuleFactory(swrveConfigProvider, serviceConfigProvider);
    }

    @Override
    public SwrveInitializer get() {
        return new SwrveInitializer(this.swrveConfigProvider.get(), this.serviceConfigProvider.get());
    }
}
