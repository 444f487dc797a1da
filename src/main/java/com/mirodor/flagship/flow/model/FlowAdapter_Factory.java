package com.mirodor.flagship.flow.model;

import d.b.e_2;

/**
 * One shared, stateless factory whose get() builds a new FlowAdapter on every call.
 */
public final class FlowAdapter_Factory implements e_2<FlowAdapter> {
  private static final FlowAdapter_Factory INSTANCE = new FlowAdapter_Factory();

  public static FlowAdapter_Factory create() {
    return INSTANCE;
  }

  @Override
  public FlowAdapter get() {
    return new FlowAdapter();
  }
}
