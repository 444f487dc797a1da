/*
 * Sets NetworkTestRunnable.mAVProvider from an AVProvider provider. The write is done directly
 * because the field is package-private.
 */
package com.salesforce.android.sos.capturer;

import com.salesforce.android.sos.provider.AVProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkTestRunnable_MembersInjector implements MembersInjector<NetworkTestRunnable> {
  private final Provider<AVProvider> mAVProvider;

  public NetworkTestRunnable_MembersInjector(Provider<AVProvider> mAVProvider) {
    this.mAVProvider = mAVProvider;
  }

  @Override
  public void injectMembers(NetworkTestRunnable instance) {
    if (instance == null) {
      // A null instance is rejected before the provider is asked for anything.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAVProvider = mAVProvider.get();
  }

  public static MembersInjector<NetworkTestRunnable> create(
      Provider<AVProvider> mAVProvider) {
    return new NetworkTestRunnable_MembersInjector(mAVProvider);
  }
}
