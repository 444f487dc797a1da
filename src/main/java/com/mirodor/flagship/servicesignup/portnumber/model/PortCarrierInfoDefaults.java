package com.mirodor.flagship.servicesignup.portnumber.model;

/**
 * Empty model values, for use in place of null objects
 */

public final class PortCarrierInfoDefaults {
    /**
     * Created once when the class loads. Every getEmpty() call returns this same instance.
     */
    public static final PortCarrierInfo empty =
            new PortCarrierInfo("", "", null, null,
                    null, null, null, null, null, null, null);

    public static final PortCarrierInfo getEmpty() {
        return empty;
    }
}
