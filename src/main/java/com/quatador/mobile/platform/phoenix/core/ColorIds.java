package com.quatador.mobile.platform.phoenix.core;

/**
 * Colour ids of {@link R.color}, under the names the classes of this package read.
 */
public final class ColorIds {
    public static final int phoenix_yahoo_new_logo_color = R.color.phoenix_yahoo_new_logo_color;

    private ColorIds() {
    }
}
