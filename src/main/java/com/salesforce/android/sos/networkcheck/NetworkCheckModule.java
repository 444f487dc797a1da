/*
 * Binds NetworkCheck to OTNetworkCheck by returning the injected instance unchanged.
 */
package com.salesforce.android.sos.networkcheck;

import com.salesforce.android.sos.networkcheck.opentok.OTNetworkCheck;

/**
 * Network Check Module
 */
public class NetworkCheckModule {

    NetworkCheck provideNetworkCheck(OTNetworkCheck otNetworkCheck) {
        return otNetworkCheck;
    }
}
