package com.mirodor.flagship.core.di;

import android.app.Application;
import android.net.ConnectivityManager;

import d.b.e_2;
import d.b.h_2;
import h.a.a;

/**
 * Supplies ConnectivityManager through SystemServicesModule, using the current Application.
 */
public final class ConnectivityManagerFactory implements e_2<ConnectivityManager> {
    private final SystemServicesModule module;
    private final a<Application> applicationProvider;

    public ConnectivityManagerFactory(SystemServicesModule module, a<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ConnectivityManagerFactory create(SystemServicesModule module, a<Application> applicationProvider) {
        return new ConnectivityManagerFactory(module, applicationProvider);
    }

    public static ConnectivityManager provideConnectivityManager(SystemServicesModule module, Application application) {
        // This is static so it can be called without a factory instance. The message states that
        // the module method must not return null.
        return h_2.c(module.provideConnectivityManager(application), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ConnectivityManager get() {
        // The module is fixed at construction, but the Application is fetched on every call. Each
        // call asks the module again instead of reusing an earlier manager.
        return provideConnectivityManager(this.module, applicationProvider.get());
    }
}
