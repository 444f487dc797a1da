/*
 * Adapts HaloActivityModule.provideHaloActivitySource to Dagger's Factory interface so the halo
 * component can supply the ActivitySource for AgentController. It keeps no cached value, so every
 * get() calls the module method again.
 */
package com.salesforce.android.sos.ui.nonblocking;

import com.salesforce.android.sos.tracker.ActivitySource;

import dagger.internal.Factory;

public final class HaloActivityModule_ProvideHaloActivitySourceFactory
    implements Factory<ActivitySource> {

  private final HaloActivityModule module;

  public HaloActivityModule_ProvideHaloActivitySourceFactory(HaloActivityModule module) {
    this.module = module;
  }

  public static Factory<ActivitySource> create(HaloActivityModule module) {
    return new HaloActivityModule_ProvideHaloActivitySourceFactory(module);
  }

  @Override
  public ActivitySource get() {
    ActivitySource result = module.provideHaloActivitySource();
    // A null from the module becomes an immediate NullPointerException, so the failure shows up
    // during injection rather than at a later use.
    if (result == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
