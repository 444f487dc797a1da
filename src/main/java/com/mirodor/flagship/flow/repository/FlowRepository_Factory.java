package com.mirodor.flagship.flow.repository;

import app.cart.NafActionService;

import com.mirodor.flagship.core.analytics.AnalyticsTracker;

import dagger.internal.Factory;

/**
 * Each get() queries both providers again and builds a new FlowRepositoryImpl from what they
 * return.
 */
public final class FlowRepository_Factory implements Factory<FlowRepositoryImpl> {
  private final javax.inject.Provider<NafActionService> serviceProvider;

  private final javax.inject.Provider<AnalyticsTracker> configProvider;

  public FlowRepository_Factory(javax.inject.Provider<NafActionService> serviceProvider, javax.inject.Provider<AnalyticsTracker> configProvider) {
    this.serviceProvider = serviceProvider;
    this.configProvider = configProvider;
  }

  public static FlowRepository_Factory create(javax.inject.Provider<NafActionService> serviceProvider, javax.inject.Provider<AnalyticsTracker> configProvider) {
    return new FlowRepository_Factory(serviceProvider, configProvider);
  }

  @Override
  public FlowRepositoryImpl get() {
    // Argument order follows the FlowRepositoryImpl constructor: the service comes first, then the
    // tracker.
    return new FlowRepositoryImpl(serviceProvider.get(), configProvider.get());
  }
}
