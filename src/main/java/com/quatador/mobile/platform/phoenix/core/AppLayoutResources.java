package com.quatador.mobile.platform.phoenix.core;

/**
 * Layout ids of {@link R.layout}, under the names the classes of this package read.
 */
public final class AppLayoutResources {
    public static final int phoenix_fragment_auto_sign_in_dialog = R.layout.phoenix_fragment_auto_sign_in_dialog;

    private AppLayoutResources() {
    }
}
