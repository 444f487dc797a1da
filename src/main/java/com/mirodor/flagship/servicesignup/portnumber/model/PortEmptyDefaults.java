package com.mirodor.flagship.servicesignup.portnumber.model;

/**
 * Empty model values, for use in place of null objects
 */

public final class PortEmptyDefaults {
    /**
     * Built once at class load and shared by every getEmpty() call. Its carrier is the shared
     * PortCarrierInfoDefaults instance.
     */
    public static final PortNumberInfo empty =
            new PortNumberInfo("", PortCarrierInfoDefaults.getEmpty(), "", "", "");

    public static final PortNumberInfo getEmpty() {
        return empty;
    }
}
