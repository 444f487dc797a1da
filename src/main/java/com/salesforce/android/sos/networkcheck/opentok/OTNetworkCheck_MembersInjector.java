/*
 * Assigns OTNetworkCheck's package-private handler and connection-strength fields from Dagger
 * providers, resolving both at injection time.
 */
package com.salesforce.android.sos.networkcheck.opentok;

import android.os.Handler;

import com.salesforce.android.sos.monitor.ConnectionStrength;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OTNetworkCheck_MembersInjector implements MembersInjector<OTNetworkCheck> {
  private final Provider<Handler> mHandlerProvider;
  private final Provider<ConnectionStrength> mConnectionStrengthProvider;

  public OTNetworkCheck_MembersInjector(Provider<Handler> mHandlerProvider, Provider<ConnectionStrength> mConnectionStrengthProvider) {
    this.mHandlerProvider = mHandlerProvider;
    this.mConnectionStrengthProvider = mConnectionStrengthProvider;
  }

  @Override
  public void injectMembers(OTNetworkCheck instance) {
    // A null target is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are required: start() and cancel() use mHandler to schedule and remove the
    // sampling runnable, and run() reads mConnectionStrength on every step and resets it between
    // attempts.
    instance.mHandler = mHandlerProvider.get();
    instance.mConnectionStrength = mConnectionStrengthProvider.get();
  }

  public static MembersInjector<OTNetworkCheck> create(Provider<Handler> mHandlerProvider, Provider<ConnectionStrength> mConnectionStrengthProvider) {
    return new OTNetworkCheck_MembersInjector(mHandlerProvider, mConnectionStrengthProvider);
  }
}
