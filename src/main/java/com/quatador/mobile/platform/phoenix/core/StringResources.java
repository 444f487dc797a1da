/*
 * Holds int constants and has no behaviour. Each field copies the R.string field of the same name,
 * including the upper-case GOOGLE_OAUTH_CLIENT_ID. The fields are kept in case-sensitive name
 * order, which puts upper-case names first.
 */
package com.quatador.mobile.platform.phoenix.core;

/**
 * String ids of {@link R.string}, under the names the classes of this package read.
 */
public final class StringResources {
    /**
     * This field holds only the id of a string resource. The text itself is read through getString
     * at run time, so changing it means changing the resource, not this field.
     */
    public static final int GOOGLE_OAUTH_CLIENT_ID = R.string.GOOGLE_OAUTH_CLIENT_ID;
    /**
     * These are plain ids like the rest. Their texts come from the resource files and can vary
     * with resource qualifiers such as locale.
     */
    public static final int account_type = R.string.account_type;
    public static final int oath_idp_top_level_domain = R.string.oath_idp_top_level_domain;
    public static final int outofband_qr_empty_message = R.string.outofband_qr_empty_message;
    public static final int phoenix_accessibility_button = R.string.phoenix_accessibility_button;
    public static final int phoenix_accessibility_heading = R.string.phoenix_accessibility_heading;
    public static final int phoenix_accessibility_img_avatar = R.string.phoenix_accessibility_img_avatar;
    public static final int phoenix_accessibility_select_account = R.string.phoenix_accessibility_select_account;
    public static final int phoenix_accessibility_user_id = R.string.phoenix_accessibility_user_id;
    public static final int phoenix_accessibility_user_name = R.string.phoenix_accessibility_user_name;
    /**
     * The _default and _partner_extra ids are separate resources. Nothing here joins them, so any
     * combining of the two texts happens where they are read.
     */
    public static final int phoenix_account_info_not_available_message_default = R.string.phoenix_account_info_not_available_message_default;
    public static final int phoenix_account_info_not_available_message_partner_extra = R.string.phoenix_account_info_not_available_message_partner_extra;
    public static final int phoenix_account_notification_channel_description = R.string.phoenix_account_notification_channel_description;
    public static final int phoenix_account_notification_channel_name = R.string.phoenix_account_notification_channel_name;
    public static final int phoenix_account_picker = R.string.phoenix_account_picker;
    public static final int phoenix_android_settings = R.string.phoenix_android_settings;
    public static final int phoenix_app_lock_authentication_required = R.string.phoenix_app_lock_authentication_required;
    public static final int phoenix_app_lock_desc = R.string.phoenix_app_lock_desc;
    public static final int phoenix_app_lock_message = R.string.phoenix_app_lock_message;
    public static final int phoenix_camera_permission_denied = R.string.phoenix_camera_permission_denied;
    public static final int phoenix_camera_unavailable = R.string.phoenix_camera_unavailable;
    /**
     * This is the same R.string.phoenix_cancel as StringIds.phoenix_cancel, so the two constants
     * always hold equal ids, and removing either one leaves the other unchanged.
     */
    public static final int phoenix_cancel = R.string.phoenix_cancel;
    public static final int phoenix_change_user_avatar_error = R.string.phoenix_change_user_avatar_error;
    public static final int phoenix_continue = R.string.phoenix_continue;
    public static final int phoenix_dialog_no = R.string.phoenix_dialog_no;
    public static final int phoenix_dialog_yes = R.string.phoenix_dialog_yes;
    public static final int phoenix_invalid_refresh_token_error = R.string.phoenix_invalid_refresh_token_error;
    /**
     * The airplane-mode pair lists _mode before _title only because of name order, not because of
     * how the texts are shown.
     */
    public static final int phoenix_login_airplane_mode = R.string.phoenix_login_airplane_mode;
    public static final int phoenix_login_airplane_title = R.string.phoenix_login_airplane_title;
    public static final int phoenix_manage_accounts_remove_acct_onboarding_button_text = R.string.phoenix_manage_accounts_remove_acct_onboarding_button_text;
    public static final int phoenix_manage_accounts_toggle_acct_onboarding_button_text = R.string.phoenix_manage_accounts_toggle_acct_onboarding_button_text;
    public static final int phoenix_no_browser_available = R.string.phoenix_no_browser_available;
    /**
     * These two no-internet ids are distinct resources with distinct ids, and choosing one never
     * falls back to the other.
     */
    public static final int phoenix_no_internet_connection = R.string.phoenix_no_internet_connection;
    public static final int phoenix_no_internet_connection_and_try_again = R.string.phoenix_no_internet_connection_and_try_again;
    public static final int phoenix_ok = R.string.phoenix_ok;
    /**
     * From here to phoenix_qr_error_qr_not_supported_title, each of the six QR error cases has a
     * _message and a _title field, with the message first by name order. A new case needs both
     * fields, and each must name an existing R.string entry or the class fails to compile.
     */
    public static final int phoenix_qr_error_account_disabled_message = R.string.phoenix_qr_error_account_disabled_message;
    public static final int phoenix_qr_error_account_disabled_title = R.string.phoenix_qr_error_account_disabled_title;
    public static final int phoenix_qr_error_camera_disabled_permission_message = R.string.phoenix_qr_error_camera_disabled_permission_message;
    public static final int phoenix_qr_error_camera_disabled_permission_title = R.string.phoenix_qr_error_camera_disabled_permission_title;
    public static final int phoenix_qr_error_invalid_qr_message = R.string.phoenix_qr_error_invalid_qr_message;
    public static final int phoenix_qr_error_invalid_qr_title = R.string.phoenix_qr_error_invalid_qr_title;
    public static final int phoenix_qr_error_no_account_message = R.string.phoenix_qr_error_no_account_message;
    public static final int phoenix_qr_error_no_account_title = R.string.phoenix_qr_error_no_account_title;
    public static final int phoenix_qr_error_qr_feature_not_supported_message = R.string.phoenix_qr_error_qr_feature_not_supported_message;
    public static final int phoenix_qr_error_qr_feature_not_supported_title = R.string.phoenix_qr_error_qr_feature_not_supported_title;
    public static final int phoenix_qr_error_qr_not_supported_message = R.string.phoenix_qr_error_qr_not_supported_message;
    public static final int phoenix_qr_error_qr_not_supported_title = R.string.phoenix_qr_error_qr_not_supported_title;
    public static final int phoenix_security_settings_dialog_message = R.string.phoenix_security_settings_dialog_message;
    public static final int phoenix_try_again_error = R.string.phoenix_try_again_error;
    public static final int phoenix_unable_to_load_account_info = R.string.phoenix_unable_to_load_account_info;
    public static final int phoenix_unable_to_turn_on_account = R.string.phoenix_unable_to_turn_on_account;
    public static final int phoenix_unable_to_use_this_account = R.string.phoenix_unable_to_use_this_account;
    public static final int phoenix_user_avatar_editor_open_camera = R.string.phoenix_user_avatar_editor_open_camera;
    public static final int phoenix_user_avatar_editor_open_gallery = R.string.phoenix_user_avatar_editor_open_gallery;
    public static final int phoenix_webview_name_not_found_error = R.string.phoenix_webview_name_not_found_error;

    /**
     * The constructor is private and empty, so the class is never instantiated and only its static
     * fields are read.
     */
    private StringResources() {
    }
}
