/*
 * Dagger factory that builds a FlowRepositoryImpl from a NafActionService provider and an
 * AnalyticsTracker provider. create() and the constructor only store the providers, and nothing is
 * resolved until get() runs.
 */
package com.mirodor.flagship.flow.repository;

import app.cart.NafActionService;

import com.mirodor.flagship.core.analytics.AnalyticsTracker;

import dagger.internal.Factory;

public final class FlowRepository_Factory implements Factory<FlowRepositoryImpl> {
  private final javax.inject.Provider<NafActionService> flowServiceProvider;

  private final javax.inject.Provider<AnalyticsTracker> analyticsManagerProvider;

  public FlowRepository_Factory(javax.inject.Provider<NafActionService> flowServiceProvider, javax.inject.Provider<AnalyticsTracker> analyticsManagerProvider) {
    this.flowServiceProvider = flowServiceProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static FlowRepository_Factory create(javax.inject.Provider<NafActionService> flowServiceProvider, javax.inject.Provider<AnalyticsTracker> analyticsManagerProvider) {
    return new FlowRepository_Factory(flowServiceProvider, analyticsManagerProvider);
  }

  @Override
  public FlowRepositoryImpl get() {
    // Each call resolves both providers again, service first, and returns a new FlowRepositoryImpl
    // rather than a cached one.
    return new FlowRepositoryImpl(flowServiceProvider.get(), analyticsManagerProvider.get());
  }
}
