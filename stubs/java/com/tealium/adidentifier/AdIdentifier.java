package com.tealium.adidentifier;

import android.content.Context;

/**
 * Stand-in for Tealium's ad identifier module (served by no registry): a device here has no ad
 * id, so there is nothing to keep.
 */
public final class AdIdentifier {
    public static void setIdPersistent(String instanceName, Context context) {
    }
}
