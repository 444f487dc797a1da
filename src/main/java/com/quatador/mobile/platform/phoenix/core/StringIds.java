/*
 * Holds int constants and has no behaviour. Each field is a resource id, not text, so callers get
 * the string through Context.getString or Resources.getString. The fields are kept in name order.
 */
package com.quatador.mobile.platform.phoenix.core;

/**
 * String ids of {@link R.string}, under the names the classes of this package read.
 */
public final class StringIds {
    public static final int phoenix_accessibility_account_disabled = R.string.phoenix_accessibility_account_disabled;
    public static final int phoenix_accessibility_account_enabled = R.string.phoenix_accessibility_account_enabled;
    public static final int phoenix_accessibility_account_info_button_in_manage_account = R.string.phoenix_accessibility_account_info_button_in_manage_account;
    public static final int phoenix_accessibility_account_remove_manage_account = R.string.phoenix_accessibility_account_remove_manage_account;
    public static final int phoenix_accessibility_account_switch_in_manage_account = R.string.phoenix_accessibility_account_switch_in_manage_account;
    /**
     * This is the same R.string.phoenix_cancel that StringResources.phoenix_cancel reads, so both
     * constants always hold equal ids.
     */
    public static final int phoenix_cancel = R.string.phoenix_cancel;
    public static final int phoenix_manage_accounts_disable_message = R.string.phoenix_manage_accounts_disable_message;
    public static final int phoenix_manage_accounts_edit_mode_header = R.string.phoenix_manage_accounts_edit_mode_header;
    public static final int phoenix_manage_accounts_header = R.string.phoenix_manage_accounts_header;
    public static final int phoenix_manage_accounts_remove_tooltip = R.string.phoenix_manage_accounts_remove_tooltip;
    /**
     * The three toggle_off_account_dialog ids are separate fields, and code that shows that dialog
     * needs to read each one by name.
     */
    public static final int phoenix_toggle_off_account_dialog_button = R.string.phoenix_toggle_off_account_dialog_button;
    public static final int phoenix_toggle_off_account_dialog_desc = R.string.phoenix_toggle_off_account_dialog_desc;
    public static final int phoenix_toggle_off_account_dialog_title = R.string.phoenix_toggle_off_account_dialog_title;

    /**
     * The constructor is private and empty, so no instance can be made and the class is used only
     * through its static fields.
     */
    private StringIds() {
    }
}
