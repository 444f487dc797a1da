package com.quatador.mobile.platform.phoenix.core;

/**
 * Layout ids of {@link R.layout}, under the names the classes of this package read.
 */
public final class LayoutRes2 {
    public static final int account_info_activity = R.layout.account_info_activity;
    public static final int account_user_avatar_editor_chooser_item = R.layout.account_user_avatar_editor_chooser_item;
    public static final int phoenix_manage_accounts_onboarding_layout = R.layout.phoenix_manage_accounts_onboarding_layout;
    public static final int phoenix_tooltip_layout = R.layout.phoenix_tooltip_layout;

    private LayoutRes2() {
    }
}
