/*
 * Holds view id constants and has no behaviour. Each field copies the R.id field of the same name,
 * whether snake_case or camelCase, so a layout id and its constant always share one spelling. The
 * values are ids for findViewById and similar lookups, not views. The fields are kept in
 * case-sensitive name order.
 */
package com.quatador.mobile.platform.phoenix.core;

/**
 * View ids of {@link R.id}, under the names the classes of this package read.
 */
public final class ViewIds {
    /**
     * Android lets the same id appear in several layouts, so a lookup returns the first matching
     * view in whichever hierarchy it is called on.
     */
    public static final int account_alert = R.id.account_alert;
    public static final int account_change_avatar_indicator = R.id.account_change_avatar_indicator;
    public static final int account_change_avatar_progress = R.id.account_change_avatar_progress;
    public static final int account_coordinator = R.id.account_coordinator;
    public static final int account_display_name = R.id.account_display_name;
    public static final int account_img_avatar = R.id.account_img_avatar;
    public static final int account_info = R.id.account_info;
    public static final int account_info_email = R.id.account_info_email;
    public static final int account_info_group = R.id.account_info_group;
    public static final int account_info_item_subtitle = R.id.account_info_item_subtitle;
    public static final int account_info_item_title = R.id.account_info_item_title;
    public static final int account_info_items_list = R.id.account_info_items_list;
    public static final int account_info_name = R.id.account_info_name;
    public static final int account_manage_accounts_header = R.id.account_manage_accounts_header;
    public static final int account_names = R.id.account_names;
    public static final int account_profile_image = R.id.account_profile_image;
    public static final int account_remove = R.id.account_remove;
    public static final int account_security_switch = R.id.account_security_switch;
    public static final int account_state_toggle = R.id.account_state_toggle;
    public static final int account_username = R.id.account_username;
    public static final int app_lock_button = R.id.app_lock_button;
    public static final int app_lock_desc = R.id.app_lock_desc;
    public static final int app_lock_title = R.id.app_lock_title;
    public static final int app_security_switch = R.id.app_security_switch;
    /**
     * button and title are generic names that several layouts can share, so look them up on the
     * right parent view to get the intended one.
     */
    public static final int button = R.id.button;
    public static final int cameraView = R.id.cameraView;
    public static final int close_action = R.id.close_action;
    public static final int close_qr_scanner = R.id.close_qr_scanner;
    public static final int current_account_tick = R.id.current_account_tick;
    public static final int group_bottom_divider = R.id.group_bottom_divider;
    public static final int item_bottom_divider = R.id.item_bottom_divider;
    /**
     * pageOneIndicator and pageTwoIndicator are two fixed fields. Nothing here counts pages, so a
     * third page would need a third field.
     */
    public static final int pageOneIndicator = R.id.pageOneIndicator;
    public static final int pageTwoIndicator = R.id.pageTwoIndicator;
    public static final int phoenix_account_info_header = R.id.phoenix_account_info_header;
    public static final int phoenix_manage_accounts_list = R.id.phoenix_manage_accounts_list;
    public static final int phoenix_security_configure_timeout = R.id.phoenix_security_configure_timeout;
    /**
     * The six timeout ids, _0 to _5, are separate constants with no array over them, so code that
     * walks them must name each one. Adding a seventh needs both a new field here and a matching
     * R.id entry.
     */
    public static final int phoenix_security_timeout_0 = R.id.phoenix_security_timeout_0;
    public static final int phoenix_security_timeout_1 = R.id.phoenix_security_timeout_1;
    public static final int phoenix_security_timeout_2 = R.id.phoenix_security_timeout_2;
    public static final int phoenix_security_timeout_3 = R.id.phoenix_security_timeout_3;
    public static final int phoenix_security_timeout_4 = R.id.phoenix_security_timeout_4;
    public static final int phoenix_security_timeout_5 = R.id.phoenix_security_timeout_5;
    public static final int phoenix_security_timeout_interval_group = R.id.phoenix_security_timeout_interval_group;
    public static final int phoenix_security_toolbar = R.id.phoenix_security_toolbar;
    public static final int phoenix_toolbar = R.id.phoenix_toolbar;
    public static final int progressBar = R.id.progressBar;
    public static final int qr_scan_instruction_layout = R.id.qr_scan_instruction_layout;
    public static final int qr_scan_instruction_link = R.id.qr_scan_instruction_link;
    public static final int removeAccountOnboardingAnimationRow = R.id.removeAccountOnboardingAnimationRow;
    public static final int title = R.id.title;
    /**
     * The Disabled row sorts before the plain toggle row only because of its name; the two are
     * different ids.
     */
    public static final int toggleAccountOnboardingAnimationDisabledRow = R.id.toggleAccountOnboardingAnimationDisabledRow;
    public static final int toggleAccountOnboardingAnimationRow = R.id.toggleAccountOnboardingAnimationRow;
    public static final int tooltip_dismiss = R.id.tooltip_dismiss;
    public static final int tooltip_text = R.id.tooltip_text;
    public static final int viewpager = R.id.viewpager;
    public static final int webView = R.id.webView;

    /**
     * The constructor is private and empty, so no instance can be made and only static reads are
     * possible.
     */
    private ViewIds() {
    }
}
