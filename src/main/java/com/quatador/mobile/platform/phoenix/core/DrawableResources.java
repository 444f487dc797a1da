package com.quatador.mobile.platform.phoenix.core;

/**
 * Drawable ids of {@link R.drawable}, under the names the classes of this package read.
 */
public final class DrawableResources {
    public static final int phoenix_account_key_icon = R.drawable.phoenix_account_key_icon;
    public static final int phoenix_manage_account_icon = R.drawable.phoenix_manage_account_icon;
    public static final int phoenix_sidebar_ripple = R.drawable.phoenix_sidebar_ripple;

    private DrawableResources() {
    }
}
