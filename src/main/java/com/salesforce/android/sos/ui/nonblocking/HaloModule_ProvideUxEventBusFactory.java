/*
 * Wraps HaloModule.provideUxEventBus as a Dagger Factory. That method builds a new EventBus on
 * each call, so the DoubleCheck wrapper in the component is what makes the bus shared.
 */
package com.salesforce.android.sos.ui.nonblocking;

import de.greenrobot.event.EventBus;

import dagger.internal.Factory;

public final class HaloModule_ProvideUxEventBusFactory implements Factory<EventBus> {

  private final HaloModule module;

  public HaloModule_ProvideUxEventBusFactory(HaloModule module) {
    this.module = module;
  }

  public static Factory<EventBus> create(HaloModule module) {
    return new HaloModule_ProvideUxEventBusFactory(module);
  }

  @Override
  public EventBus get() {
    // Each call yields a fresh bus with no-subscriber events and their log messages turned off.
    EventBus result = module.provideUxEventBus();
    if (result == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
