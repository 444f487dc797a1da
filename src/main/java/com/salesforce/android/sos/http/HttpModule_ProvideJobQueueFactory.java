/*
 * Exposes HttpModule.provideJobQueue as a Factory. Every get call asks the module again, which
 * creates a new JobQueue with its own cached thread pool.
 */
package com.salesforce.android.sos.http;

import com.salesforce.android.service.common.utilities.threading.JobQueue;

import dagger.internal.Factory;

public final class HttpModule_ProvideJobQueueFactory implements Factory<JobQueue> {
  private final HttpModule module;

  public HttpModule_ProvideJobQueueFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public JobQueue get() {
    JobQueue jobQueue = module.provideJobQueue();
    // Null is refused with NullPointerException rather than passed on.
    if (jobQueue == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return jobQueue;
  }

  public static Factory<JobQueue> create(HttpModule module) {
    return new HttpModule_ProvideJobQueueFactory(module);
  }
}
