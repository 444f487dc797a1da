/*
 * Dagger factory that supplies a new ActivityPageTracker on each get call, pulling both
 * dependencies from their providers at that moment; it keeps no built instance of its own.
 */
package com.mirodor.flagship.core.analytics.tealium;

import c.r.h.s.compat.device.StateStore;

import com.mirodor.flagship.core.analytics2.EventPropertiesBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds ActivityPageTracker instances from a StateStore and an EventPropertiesBuilder.
 */
public final class ComponentFactory implements Factory<ActivityPageTracker> {

  /**
   * Supplies the StateStore passed as the tracker's first constructor argument.
   */
  private final Provider<StateStore> serviceSignupInfoSupplementRepositoryProvider;
  private final Provider<EventPropertiesBuilder> tealiumDataGeneratorProvider;

  public ComponentFactory(
      Provider<StateStore> serviceSignupInfoSupplementRepositoryProvider, Provider<EventPropertiesBuilder> tealiumDataGeneratorProvider) {
    this.serviceSignupInfoSupplementRepositoryProvider = serviceSignupInfoSupplementRepositoryProvider;
    this.tealiumDataGeneratorProvider = tealiumDataGeneratorProvider;
  }

  public static ComponentFactory create(
      Provider<StateStore> serviceSignupInfoSupplementRepositoryProvider, Provider<EventPropertiesBuilder> tealiumDataGeneratorProvider) {
    return new ComponentFactory(serviceSignupInfoSupplementRepositoryProvider, tealiumDataGeneratorProvider);
  }

  /**
   * Argument order must match the ActivityPageTracker constructor: StateStore first, then
   * EventPropertiesBuilder, and Java evaluates them left to right.
   */
  @Override
  public ActivityPageTracker get() {
    return new ActivityPageTracker(serviceSignupInfoSupplementRepositoryProvider.get(), tealiumDataGeneratorProvider.get());
  }
}
