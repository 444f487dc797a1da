/*
 * Holds named int constants; the shown code only declares them and never reads them.
 */
package analytics.core;

final public class FeatureFlags {

    public static final int ENABLE_CIPHER = 0x7f050000;

    public static final int ENABLE_TELEMETRY = 0x7f050001;

    public static final int FILE_LOGGING_ENABLED = 0x7f050002;

    public static final int abc_action_bar_embed_tabs = 0x7f050003;

    public static final int abc_allow_stacked_button_bar = 0x7f050004;

    public static final int abc_config_actionMenuItemAllCaps = 0x7f050005;

    public static final int enable_ssl_pinning_privacy = 0x7f050009;

}
