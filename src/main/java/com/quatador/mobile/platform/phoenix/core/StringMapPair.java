/*
 * Holds two string maps, each defaulting to an empty map when the constructor is given null.
 */
package com.quatador.mobile.platform.phoenix.core;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class StringMapPair {
    private final Map<String,String> primaryInit;
    private final Map<String,String> secondaryInit;
    public StringMapPair(Map<String,String> primary, Map<String,String> secondary) {
        primaryInit = primary;
        secondaryInit = secondary;
        // Field initializers run before the constructor body, so the empty-map defaults below are
        // set first. Only non-null arguments then replace them, and getters never return null.
        if (null != primaryInit) {
            primaryMap = primaryInit;
        }
        if (null != secondaryInit) {
            secondaryMap = secondaryInit;
        }
    }
    private Map<String,String> primaryMap = MapsKt.emptyMap();
    public final Map<String,String> getPrimaryMap() { return primaryMap; }
    private Map<String,String> secondaryMap = MapsKt.emptyMap();
    public final Map<String,String> getSecondaryMap() {return secondaryMap;}
}
