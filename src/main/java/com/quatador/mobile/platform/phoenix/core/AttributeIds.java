package com.quatador.mobile.platform.phoenix.core;

/**
 * Holds int resource attribute ids as public constants; four are assigned in the static block
 * rather than inline, but all are fixed once the class is loaded.
 */
public final class AttributeIds {
    public static final int GPST_REQUEST_SCOPES;
    public static final int certificates = 2130903042;
    public static final int hostnames = 2130903049;
    public static final int partner_brand_keys;
    public static final int partner_brand_values;
    public static final int scopes;

    static {
        GPST_REQUEST_SCOPES = 2130903040;
        partner_brand_keys = 2130903050;
        partner_brand_values = 2130903051;
        scopes = 2130903053;
    }
}
