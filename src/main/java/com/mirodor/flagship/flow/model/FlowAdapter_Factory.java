/*
 * Dagger factory whose single shared instance is returned by create(); get() constructs a new
 * FlowAdapter on every call.
 */
package com.mirodor.flagship.flow.model;

import dagger.internal.Factory;

public final class FlowAdapter_Factory implements Factory<FlowAdapter> {
  private static final FlowAdapter_Factory INSTANCE = new FlowAdapter_Factory();

  public static FlowAdapter_Factory create() {
    return INSTANCE;
  }

  @Override
  public FlowAdapter get() {
    return new FlowAdapter();
  }
}
