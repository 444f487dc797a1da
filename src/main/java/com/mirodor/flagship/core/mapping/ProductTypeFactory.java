/*
 * Dagger factory for VmRequestCacheInterceptor, which takes no constructor arguments; get() builds
 * a new one on each call and getInstance() returns one shared factory.
 */
package com.mirodor.flagship.core.mapping;

import dagger.internal.Factory;

public final class ProductTypeFactory implements Factory<VmRequestCacheInterceptor> {
  public ProductTypeFactory() {
  }

  @Override
  public VmRequestCacheInterceptor get() {
    return new VmRequestCacheInterceptor();
  }

  private static final ProductTypeFactory INSTANCE = new ProductTypeFactory();

  public static ProductTypeFactory getInstance() {
    return INSTANCE;
  }
}
