/*
 * Supplies a ConnectivityManager on each get() by resolving the Application from its provider and
 * passing it to SystemServicesModule.provideConnectivityManager. The static
 * provideConnectivityManager performs the same call and null check without a factory instance, for
 * callers that already hold a module and an Application.
 */
package com.mirodor.flagship.core.di;

import android.app.Application;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectivityManagerFactory implements Factory<ConnectivityManager> {
    private final SystemServicesModule module;
    private final Provider<Application> applicationProvider;

    public ConnectivityManagerFactory(SystemServicesModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ConnectivityManagerFactory create(SystemServicesModule module, Provider<Application> applicationProvider) {
        return new ConnectivityManagerFactory(module, applicationProvider);
    }

    public static ConnectivityManager provideConnectivityManager(SystemServicesModule module, Application application) {
        // A null result from the module raises NullPointerException with this message, so this
        // method never returns null.
        return Preconditions.checkNotNull(module.provideConnectivityManager(application), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ConnectivityManager get() {
        return provideConnectivityManager(this.module, applicationProvider.get());
    }
}
