package com.mirodor.flagship.core.viewmodels;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import d.b.e_2;
import h.a.a;

/**
 * Builds an EnvironmentInitializer from a ServiceConfig.
 */
public final class EnvironmentInitializerFactory implements e_2<EnvironmentInitializer> {
    private final a<ServiceConfig> provider;

    public EnvironmentInitializerFactory(a<ServiceConfig> provider) {
        this.provider = provider;
    }

    public static EnvironmentInitializerFactory create(a<ServiceConfig> provider) {
        return new EnvironmentInitializerFactory(provider);
    }

    @Override
    public EnvironmentInitializer get() {
        // The ServiceConfig is fetched on each call, and each call returns a new
        // EnvironmentInitializer.
        return new EnvironmentInitializer(this.provider.get());
    }
}
