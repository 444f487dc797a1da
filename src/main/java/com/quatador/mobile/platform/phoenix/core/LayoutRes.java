/*
 * Collects layout resource ids as plain int constants, each named exactly like the R.layout entry
 * it copies, so the package's classes can refer to layouts through this class. Adding or renaming
 * a layout means editing the matching line here.
 */
package com.quatador.mobile.platform.phoenix.core;

/**
 * Layout ids of {@link R.layout}, under the names the classes of this package read.
 */
public final class LayoutRes {
    public static final int activity_qr_scanner = R.layout.activity_qr_scanner;
    public static final int manage_accounts_list_item_account = R.layout.manage_accounts_list_item_account;
    public static final int manage_accounts_list_item_add_account = R.layout.manage_accounts_list_item_add_account;
    public static final int manage_accounts_list_item_header = R.layout.manage_accounts_list_item_header;
    public static final int manage_accounts_list_item_qr_scanner = R.layout.manage_accounts_list_item_qr_scanner;
    public static final int manage_accounts_list_item_sign_in_options = R.layout.manage_accounts_list_item_sign_in_options;
    public static final int phoenix_account_info_group = R.layout.phoenix_account_info_group;
    public static final int phoenix_account_info_item = R.layout.phoenix_account_info_item;
    public static final int phoenix_remove_account_onboarding_layout = R.layout.phoenix_remove_account_onboarding_layout;
    public static final int phoenix_security = R.layout.phoenix_security;
    public static final int prog_reg_activity = R.layout.prog_reg_activity;
    public static final int tos_privacy_activity = R.layout.tos_privacy_activity;

    /**
     * Holds only constants, so instances are blocked.
     */
    private LayoutRes() {
    }
}
