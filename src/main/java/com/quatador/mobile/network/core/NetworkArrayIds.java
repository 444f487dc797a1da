/*
 * Holds the resource ids that NetworkClient.initClient passes to getStringArray to load the pinned
 * host names and their certificate pins.
 */
package com.quatador.mobile.network.core;

public final class NetworkArrayIds {

    public static final int certificates;
    public static final int hostnames;
    static {
        certificates = 2130903042;
        hostnames = 2130903049;
    }
}
