/*
 * Builds SignalProxy instances. get() calls the package-private constructor, then the members
 * injector fills its fields, so every call returns a new proxy that is ready for setup().
 */
package com.salesforce.android.sos.signals;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SignalProxy_Factory implements Factory<SignalProxy> {
  private final MembersInjector<SignalProxy> signalProxyMembersInjector;

  public SignalProxy_Factory(MembersInjector<SignalProxy> signalProxyMembersInjector) {
    this.signalProxyMembersInjector = signalProxyMembersInjector;
  }

  @Override
  public SignalProxy get() {
    SignalProxy proxy = new SignalProxy();
    signalProxyMembersInjector.injectMembers(proxy);
    return proxy;
  }

  public static Factory<SignalProxy> create(MembersInjector<SignalProxy> signalProxyMembersInjector) {
    return new SignalProxy_Factory(signalProxyMembersInjector);
  }
}
