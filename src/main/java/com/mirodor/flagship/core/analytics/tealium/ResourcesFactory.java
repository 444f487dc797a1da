/*
 * Dagger factory producing a new TealiumFormTracker on every get call from Android Resources and
 * an EventPropertiesBuilder, each fetched from its provider at call time; the factory holds only
 * the two providers.
 */
package com.mirodor.flagship.core.analytics.tealium;

import android.content.res.Resources;

import com.mirodor.flagship.core.analytics2.EventPropertiesBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourcesFactory implements Factory<TealiumFormTracker> {
  private final Provider<Resources> resourcesProvider;
  private final Provider<EventPropertiesBuilder> tealiumDataGeneratorProvider;

  public ResourcesFactory(
      Provider<Resources> resourcesProvider, Provider<EventPropertiesBuilder> tealiumDataGeneratorProvider) {
    this.resourcesProvider = resourcesProvider;
    this.tealiumDataGeneratorProvider = tealiumDataGeneratorProvider;
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static ResourcesFactory create(
      Provider<Resources> resourcesProvider, Provider<EventPropertiesBuilder> tealiumDataGeneratorProvider) {
    return new ResourcesFactory(resourcesProvider, tealiumDataGeneratorProvider);
  }

  /**
   * Calls resourcesProvider before tealiumDataGeneratorProvider, matching the TealiumFormTracker
   * constructor's parameter order.
   */
  @Override
  public TealiumFormTracker get() {
    return new TealiumFormTracker(resourcesProvider.get(), tealiumDataGeneratorProvider.get());
  }
}
