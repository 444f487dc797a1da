/*
 * Creates OTNetworkCheck instances for Dagger: get() constructs a new check and injects its
 * handler and connection-strength fields before returning it.
 */
package com.salesforce.android.sos.networkcheck.opentok;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class OTNetworkCheck_Factory implements Factory<OTNetworkCheck> {
  private final MembersInjector<OTNetworkCheck> oTNetworkCheckMembersInjector;

  public OTNetworkCheck_Factory(MembersInjector<OTNetworkCheck> oTNetworkCheckMembersInjector) {
    this.oTNetworkCheckMembersInjector = oTNetworkCheckMembersInjector;
  }

  @Override
  public OTNetworkCheck get() {
    OTNetworkCheck instance = new OTNetworkCheck();
    // A check used before this step would throw in start(), which posts itself through mHandler.
    oTNetworkCheckMembersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<OTNetworkCheck> create(
      MembersInjector<OTNetworkCheck> oTNetworkCheckMembersInjector) {
    return new OTNetworkCheck_Factory(oTNetworkCheckMembersInjector);
  }
}
