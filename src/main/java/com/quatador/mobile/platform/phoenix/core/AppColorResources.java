package com.quatador.mobile.platform.phoenix.core;

/**
 * Colour ids of {@link R.color}, under the names the classes of this package read.
 */
public final class AppColorResources {
    public static final int phoenix_qr_background = R.color.phoenix_qr_background;
    public static final int phoenix_qr_border = R.color.phoenix_qr_border;

    private AppColorResources() {
    }
}
