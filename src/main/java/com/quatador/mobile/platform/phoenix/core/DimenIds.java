/*
 * Holds named integer ids used by the package's code; three of them are assigned in the static
 * initializer instead of at their declaration.
 */
package com.quatador.mobile.platform.phoenix.core;

public final class DimenIds {
    public static final int DEBUG_LEVEL = 2131427328;

    public static final int LOG_FILE_MAX_SIZE = 2131427329;

    public static final int abc_config_activityDefaultDur = 2131427330;

    public static final int abc_config_activityShortDur = 2131427331;

    public static final int app_bar_elevation_anim_duration = 2131427333;

    public static final int bottom_sheet_slide_duration = 2131427334;

    public static final int cancel_button_image_alpha = 2131427336;

    public static final int config_tooltipAnimTime = 2131427339;

    public static final int design_snackbar_text_max_lines = 2131427341;

    public static final int design_tab_indicator_anim_duration_ms = 2131427342;

    public static final int google_play_services_version = 2131427343;

    public static final int hide_password_duration = 2131427344;

    public static final int mtrl_btn_anim_delay_ms = 2131427350;

    public static final int mtrl_btn_anim_duration_ms = 2131427351;

    public static final int mtrl_chip_anim_duration = 2131427357;

    public static final int mtrl_tab_indicator_anim_duration_ms = 2131427358;

    public static final int okhttp_cache_size = 2131427359;

    /**
     * Fields assigned in a static block are not compile-time constants, so javac does not inline
     * them into callers and they cannot serve as switch case labels; the fields initialized at
     * declaration can.
     */
    public static final int phoenix_account_user_avatar_max_size;

    public static final int phoenix_auto_sign_in_chevron_rotation = 2131427361;

    public static final int phoenix_manage_account_edit_tooltip_offset;

    public static final int phoenix_okhttp_cache_size;

    public static final int phoenix_qr_scan_instruction_desc_max_lines = 2131427364;

    public static final int phoenix_qr_scan_instruction_link_max_lines = 2131427365;

    public static final int phoenix_qr_tutorial_text_max_lines = 2131427366;

    public static final int show_password_duration = 2131427372;

    public static final int status_bar_notification_info_maxnum = 2131427377;

    static {
        // Each blank final field must be assigned exactly once here, before class initialization
        // finishes.
        phoenix_account_user_avatar_max_size = 2131427360;
        phoenix_manage_account_edit_tooltip_offset = 2131427362;
        phoenix_okhttp_cache_size = 2131427363;
    }
}
