/*
 * Wraps HaloModule.provideScaleManager as a Dagger Factory. The component caches it through
 * DoubleCheck, and its only consumer is AgentController injection.
 */
package com.salesforce.android.sos.ui.nonblocking;

import com.salesforce.android.sos.screen.ScaleManager;

import dagger.internal.Factory;

public final class HaloModule_ProvideScaleManagerFactory implements Factory<ScaleManager> {

  private final HaloModule module;

  public HaloModule_ProvideScaleManagerFactory(HaloModule module) {
    this.module = module;
  }

  public static Factory<ScaleManager> create(HaloModule module) {
    return new HaloModule_ProvideScaleManagerFactory(module);
  }

  @Override
  public ScaleManager get() {
    ScaleManager result = module.provideScaleManager();
    // A null ScaleManager passed to the HaloModule constructor surfaces here as a
    // NullPointerException.
    if (result == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
