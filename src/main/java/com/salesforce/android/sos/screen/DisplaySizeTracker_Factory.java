/*
 * Builds a DisplaySizeTracker. get pulls a Display and an OrientationSource from their providers,
 * passes them to the constructor, then injects the remaining fields. Each call makes a new
 * instance, and create only wraps the constructor.
 */
package com.salesforce.android.sos.screen;

import android.view.Display;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisplaySizeTracker_Factory implements Factory<DisplaySizeTracker> {
  private final MembersInjector<DisplaySizeTracker> membersInjector;
  private final Provider<Display> defaultDisplayProvider;
  private final Provider<OrientationSource> orientationSourceProvider;

  public DisplaySizeTracker_Factory(
      MembersInjector<DisplaySizeTracker> membersInjector,
      Provider<Display> defaultDisplayProvider,
      Provider<OrientationSource> orientationSourceProvider) {
    this.membersInjector = membersInjector;
    this.defaultDisplayProvider = defaultDisplayProvider;
    this.orientationSourceProvider = orientationSourceProvider;
  }

  @Override
  public DisplaySizeTracker get() {
    DisplaySizeTracker instance =
        new DisplaySizeTracker(defaultDisplayProvider.get(), orientationSourceProvider.get());
    // Injection runs after the constructor, so the tracker cannot use its bus while it is being
    // constructed.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DisplaySizeTracker> create(
      MembersInjector<DisplaySizeTracker> membersInjector,
      Provider<Display> defaultDisplayProvider,
      Provider<OrientationSource> orientationSourceProvider) {
    return new DisplaySizeTracker_Factory(
        membersInjector, defaultDisplayProvider, orientationSourceProvider);
  }
}
