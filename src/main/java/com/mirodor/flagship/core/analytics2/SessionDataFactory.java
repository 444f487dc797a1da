/*
 * Dagger factory that builds an SdkInitializer from a ServiceConfig and an AnalyticsTracker. It
 * asks both providers afresh on every get call and returns a new initializer each time.
 */
package com.mirodor.flagship.core.analytics2;

import com.mirodor.flagship.core.analytics.AnalyticsTracker;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionDataFactory implements Factory<SdkInitializer> {
    private final Provider<ServiceConfig> serviceConfigProvider;
    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    public SessionDataFactory(Provider<ServiceConfig> serviceConfigProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        this.serviceConfigProvider = serviceConfigProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    public static SessionDataFactory create(Provider<ServiceConfig> serviceConfigProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        return new SessionDataFactory(serviceConfigProvider, analyticsTrackerProvider);
    }

    @Override
    public SdkInitializer get() {
        // Java evaluates arguments left to right, so the ServiceConfig provider is called before
        // the tracker provider. Nothing here caches either value.
        return new SdkInitializer(this.serviceConfigProvider.get(), this.analyticsTrackerProvider.get());
    }
}
