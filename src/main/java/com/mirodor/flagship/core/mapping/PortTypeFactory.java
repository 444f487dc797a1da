/*
 * Dagger factory for VmResponseCacheInterceptor, which takes no constructor arguments; get()
 * builds a new one on each call and getInstance() returns one shared factory.
 */
package com.mirodor.flagship.core.mapping;

import dagger.internal.Factory;

public final class PortTypeFactory implements Factory<VmResponseCacheInterceptor> {
  public PortTypeFactory() {
  }

  @Override
  public VmResponseCacheInterceptor get() {
    return new VmResponseCacheInterceptor();
  }

  private static final PortTypeFactory INSTANCE = new PortTypeFactory();

  public static PortTypeFactory getInstance() {
    return INSTANCE;
  }
}
