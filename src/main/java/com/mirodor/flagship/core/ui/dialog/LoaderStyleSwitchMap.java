/*
 * Builds two lookup tables from LoaderStyle ordinals to switch case numbers, one table per switch.
 */
package com.mirodor.flagship.core.ui.dialog;

// Maps LoaderStyle constants to the branch indices used by switch statements.
public final class LoaderStyleSwitchMap {
    public static final int[] loaderStyleCases;
    public static final int[] loaderStyleCases2;

    static {
        // Sized by values().length, so each constant has a slot; those not listed below stay 0,
        // since Java zero-fills int arrays.
        int[] mapping = new int[LoaderStyle.values().length];
        mapping[LoaderStyle.DARKEN_WHITE_LOADER.ordinal()] = 1;
        mapping[LoaderStyle.LIGHTEN_BLUE_LOADER.ordinal()] = 2;
        mapping[LoaderStyle.BLANK.ordinal()] = 3;
        loaderStyleCases = mapping;
        // A second, separate array with the same entries: DARKEN_WHITE_LOADER 1,
        // LIGHTEN_BLUE_LOADER 2, BLANK 3.
        int[] secondMapping = new int[LoaderStyle.values().length];
        secondMapping[LoaderStyle.DARKEN_WHITE_LOADER.ordinal()] = 1;
        secondMapping[LoaderStyle.LIGHTEN_BLUE_LOADER.ordinal()] = 2;
        secondMapping[LoaderStyle.BLANK.ordinal()] = 3;
        loaderStyleCases2 = secondMapping;
    }
}
