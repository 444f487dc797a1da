/*
 * Holds one integer id, set in a static initializer, so it is not a compile-time constant.
 */
package com.quatador.mobile.platform.phoenix.core;

public final class MenuIds {
    public static final int manage_accounts_menu;

    static {
        manage_accounts_menu = 2131623946;
    }
}
