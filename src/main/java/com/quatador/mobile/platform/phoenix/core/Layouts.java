package com.quatador.mobile.platform.phoenix.core;

/**
 * Layout ids of {@link R.layout}, under the names the classes of this package read.
 */
public final class Layouts {
    public static final int phoenix_toggle_account_onboarding_layout = R.layout.phoenix_toggle_account_onboarding_layout;

    private Layouts() {
    }
}
