/*
 * Holds int ids of integer resources. NetworkClient reads only okhttp_cache_size from here.
 * Because that field is assigned in the static block and not with an initializer, it is not a
 * compile-time constant, so code that uses it reads the field at run time and cannot use it as a
 * switch case label.
 */
package com.quatador.mobile.network.core;

public final class NetworkIntegerIds {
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
    /**
     * initClient reads this with getResources().getInteger and uses the result as the maximum size
     * of the okhttp3.Cache, which OkHttp counts in bytes. The cache lives in the application's
     * cache directory, so a value of 10485760 would allow 10 MiB of cached responses there.
     */
    public static final int okhttp_cache_size;
    public static final int show_password_duration = 2131427372;
    public static final int status_bar_notification_info_maxnum = 2131427377;

    static {
        okhttp_cache_size = 2131427359;
    }
}
