/*
 * Creates a fresh EnvironmentInitializer on every get() from the ServiceConfig that its provider
 * yields at that moment.
 */
package com.mirodor.flagship.core.viewmodels;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds an EnvironmentInitializer from Provider ServiceConfig.
 */
public final class EnvironmentInitializerFactory implements Factory<EnvironmentInitializer> {
    /**
     * Called once per get() and never in the constructor, so ServiceConfig is not resolved until
     * an initializer is requested.
     */
    private final Provider<ServiceConfig> environmentRepositoryProvider;

    public EnvironmentInitializerFactory(Provider<ServiceConfig> environmentRepositoryProvider) {
        this.environmentRepositoryProvider = environmentRepositoryProvider;
    }

    /**
     * A static creator equivalent to calling the constructor with the same provider.
     */
    public static EnvironmentInitializerFactory create(Provider<ServiceConfig> environmentRepositoryProvider) {
        return new EnvironmentInitializerFactory(environmentRepositoryProvider);
    }

    @Override
    public EnvironmentInitializer get() {
        return new EnvironmentInitializer(this.environmentRepositoryProvider.get());
    }
}
