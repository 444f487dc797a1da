/*
 * Holds boolean resource ids. NetworkClient reads only enable_ssl_pinning, with getBoolean, when
 * it builds its OkHttpClient.
 */
package com.quatador.mobile.network.core;

public final class NetworkFeatureIds {
    public static final int ENABLE_CIPHER = 2131034112;
    public static final int ENABLE_TELEMETRY = 2131034113;
    public static final int FILE_LOGGING_ENABLED = 2131034114;
    public static final int abc_action_bar_embed_tabs = 2131034115;
    public static final int abc_allow_stacked_button_bar = 2131034116;
    public static final int abc_config_actionMenuItemAllCaps = 2131034117;
    /**
     * When the boolean resource is true, initClient pins every host in the hostnames array to all
     * entries of the certificates array. When it is false, no CertificatePinner is set.
     */
    public static final int enable_ssl_pinning;
    public static final int mtrl_btn_textappearance_all_caps = 2131034124;
    static {
        enable_ssl_pinning = 2131034120;
    }
}
