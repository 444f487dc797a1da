package com.mirodor.flagship.flow.repository;

import app.cart.NafActionService;

import com.mirodor.flagship.core.analytics.AnalyticsTracker;

import d.b.e_2;

/**
 * Each get() queries both providers again and builds a new FlowRepositoryImpl from what they
 * return.
 */
public final class FlowRepository_Factory implements e_2<FlowRepositoryImpl> {
  private final h.a.a<NafActionService> serviceProvider;

  private final h.a.a<AnalyticsTracker> configProvider;

  public FlowRepository_Factory(h.a.a<NafActionService> serviceProvider, h.a.a<AnalyticsTracker> configProvider) {
    this.serviceProvider = serviceProvider;
    this.configProvider = configProvider;
  }

  public static FlowRepository_Factory create(h.a.a<NafActionService> serviceProvider, h.a.a<AnalyticsTracker> configProvider) {
    return new FlowRepository_Factory(serviceProvider, configProvider);
  }

  @Override
  public FlowRepositoryImpl get() {
    // Argument order follows the FlowRepositoryImpl constructor: the service comes first, then the
    // tracker.
    return new FlowRepositoryImpl(serviceProvider.get(), configProvider.get());
  }
}
