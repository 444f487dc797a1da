/*
 * Dagger factory for Executor. Each get() calls CaptureModule.provideExecutor, which builds a new
 * single-thread executor, so two calls return two separate executors.
 */
package com.salesforce.android.sos.capturer;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

public final class CaptureModule_ProvideExecutorFactory implements Factory<Executor> {
  private final CaptureModule module;

  public CaptureModule_ProvideExecutorFactory(CaptureModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    Executor provided = module.provideExecutor();
    // The null check gives a non-null guarantee to whoever injects the Executor.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Executor> create(CaptureModule module) {
    return new CaptureModule_ProvideExecutorFactory(module);
  }
}
