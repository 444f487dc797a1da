/*
 * Exposes a static theme resource id that defaults to zero.
 */
package com.quatador.mobile.platform.phoenix.core;

public final class ThemeHolder {

    public static final int getThemeResId() {
        return themeResId;
    }

    private static int themeResId;

}
