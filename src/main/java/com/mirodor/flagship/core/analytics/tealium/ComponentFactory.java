package com.mirodor.flagship.core.analytics.tealium;

import c.r.h.s.compat.device.StateStore;

import com.mirodor.flagship.core.analytics2.EventPropertiesBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds ActivityPageTracker instances from a StateStore and an EventPropertiesBuilder.
 */
public final class ComponentFactory implements Factory<ActivityPageTracker> {

  private final Provider<StateStore> configClientProvider;
  private final Provider<EventPropertiesBuilder> helperProvider;

  public ComponentFactory(
      Provider<StateStore> configClientProvider, Provider<EventPropertiesBuilder> helperProvider) {
    this.configClientProvider = configClientProvider;
    this.helperProvider = helperProvider;
  }

  public static ComponentFactory create(
      Provider<StateStore> configClientProvider, Provider<EventPropertiesBuilder> helperProvider) {
    return new ComponentFactory(configClientProvider, helperProvider);
  }

  @Override
  public ActivityPageTracker get() {
    // Each call builds a fresh tracker and queries both providers again, with no caching here.
    return new ActivityPageTracker(configClientProvider.get(), helperProvider.get());
  }
}
