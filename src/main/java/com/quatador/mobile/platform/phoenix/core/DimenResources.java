package com.quatador.mobile.platform.phoenix.core;

/**
 * Dimension ids of {@link R.dimen}, under the names the classes of this package read.
 */
public final class DimenResources {
    public static final int phoenix_tooltip_dismiss_button_size = R.dimen.phoenix_tooltip_dismiss_button_size;
    public static final int phoenix_tooltip_margin_right = R.dimen.phoenix_tooltip_margin_right;
    public static final int phoenix_tooltip_padding = R.dimen.phoenix_tooltip_padding;
    public static final int phoenix_tooltip_width = R.dimen.phoenix_tooltip_width;

    private DimenResources() {
    }
}
