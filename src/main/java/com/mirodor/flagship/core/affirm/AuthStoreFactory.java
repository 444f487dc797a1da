/*
 * Dagger factory that builds an AffirmInitializer from the ServiceConfig its provider supplies.
 * Each get call asks the provider again and constructs a new initializer, so nothing is cached
 * here.
 */
package com.mirodor.flagship.core.affirm;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthStoreFactory implements Factory<AffirmInitializer> {
    private final Provider<ServiceConfig> serviceConfigProvider;

    public AuthStoreFactory(Provider<ServiceConfig> serviceConfigProvider) {
        this.serviceConfigProvider = serviceConfigProvider;
    }

    public static AuthStoreFactory create(Provider<ServiceConfig> serviceConfigProvider) {
        return new AuthStoreFactory(serviceConfigProvider);
    }

    @Override
    public AffirmInitializer get() {
        return new AffirmInitializer(this.serviceConfigProvider.get());
    }
}
