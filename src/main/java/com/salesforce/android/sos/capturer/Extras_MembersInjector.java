/*
 * Sets Extras.mHandler from a Handler provider by writing the package-private field directly,
 * which is only possible because the injector is in the same package.
 */
package com.salesforce.android.sos.capturer;

import android.os.Handler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Extras_MembersInjector implements MembersInjector<Extras> {
  private final Provider<Handler> mHandlerProvider;

  public Extras_MembersInjector(Provider<Handler> mHandlerProvider) {
    this.mHandlerProvider = mHandlerProvider;
  }

  @Override
  public void injectMembers(Extras instance) {
    // A null instance is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mHandler = mHandlerProvider.get();
  }

  public static MembersInjector<Extras> create(
      Provider<Handler> mHandlerProvider) {
    return new Extras_MembersInjector(mHandlerProvider);
  }
}
