/*
 * Holds sixteen public int constants. Twelve are initialized inline, so they are compile-time
 * constants that the compiler copies into code using them. The other four are only declared here
 * and assigned in the static initializer, so they are read from this class at run time and cannot
 * be used as switch case labels.
 */
package com.quatador.mobile.platform.phoenix.core;

public final class PhoenixResourceIds {
    public static final int ENABLE_CIPHER = 2131034112;
    public static final int ENABLE_TELEMETRY = 2131034113;
    public static final int FILE_LOGGING_ENABLED = 2131034114;
    public static final int abc_action_bar_embed_tabs = 2131034115;
    public static final int abc_allow_stacked_button_bar = 2131034116;
    public static final int abc_config_actionMenuItemAllCaps = 2131034117;
    /**
     * Declared without a value and assigned in the static block below.
     */
    public static final int enable_auto_pick_current_account;
    public static final int enable_ssl_pinning = 2131034120;
    public static final int enable_ssl_pinning_privacy = 2131034121;
    public static final int enable_system_alarm_service_default = 2131034122;
    public static final int enable_system_job_service_default = 2131034123;
    public static final int mtrl_btn_textappearance_all_caps = 2131034124;
    public static final int store_account_in_cache;
    public static final int use_phoenix_integration_exception;
    public static final int use_yak_push_notification_default_icon;
    public static final int workmanager_test_configuration = 2131034128;

    static {
        enable_auto_pick_current_account = 2131034119;
        store_account_in_cache = 2131034125;
        use_phoenix_integration_exception = 2131034126;
        use_yak_push_notification_default_icon = 2131034127;
    }
}
