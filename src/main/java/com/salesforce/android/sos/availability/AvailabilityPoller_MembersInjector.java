/*
 * Fills the four injectable fields of an AvailabilityPoller from providers held since
 * construction, asking each provider once per injectMembers call. In DaggerAvailabilityComponent
 * the HTTP client and job queue providers are wrapped in DoubleCheck, so those objects are shared.
 * Gson and Handler come new each time.
 */
package com.salesforce.android.sos.availability;

import android.os.Handler;

import com.google.gson.Gson;
import com.salesforce.android.service.common.http.HttpClient;
import com.salesforce.android.service.common.utilities.threading.JobQueue;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AvailabilityPoller_MembersInjector implements MembersInjector<AvailabilityPoller> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<HttpClient> mHttpClientProvider;

  private final Provider<Handler> mHandlerProvider;

  private final Provider<JobQueue> mJobQueueProvider;

  public AvailabilityPoller_MembersInjector(
      Provider<Gson> mGsonProvider,
      Provider<HttpClient> mHttpClientProvider,
      Provider<Handler> mHandlerProvider,
      Provider<JobQueue> mJobQueueProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mHttpClientProvider = mHttpClientProvider;
    this.mHandlerProvider = mHandlerProvider;
    this.mJobQueueProvider = mJobQueueProvider;
  }

  @Override
  public void injectMembers(AvailabilityPoller instance) {
    // A null target fails before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mGson = mGsonProvider.get();
    instance.mHttpClient = mHttpClientProvider.get();
    // The Handler must be set before polling starts, because setStatus posts the next poll on it
    // without a null check.
    instance.mHandler = mHandlerProvider.get();
    instance.mJobQueue = mJobQueueProvider.get();
  }

  public static MembersInjector<AvailabilityPoller> create(
      Provider<Gson> mGsonProvider,
      Provider<HttpClient> mHttpClientProvider,
      Provider<Handler> mHandlerProvider,
      Provider<JobQueue> mJobQueueProvider) {
    return new AvailabilityPoller_MembersInjector(mGsonProvider, mHttpClientProvider, mHandlerProvider, mJobQueueProvider);
  }
}
