package com.quatador.mobile.platform.phoenix.core;

/**
 * Drawable ids of {@link R.drawable}, under the names the classes of this package read.
 */
public final class DrawableIds {
    public static final int phoenix_disable_account_snackbar_bg_ = R.drawable.phoenix_disable_account_snackbar_bg_;

    private DrawableIds() {
    }
}
