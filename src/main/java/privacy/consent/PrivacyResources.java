/*
 * Integer constants that name Android resources, among them the boolean CookieProvider reads to
 * turn SSL pinning on.
 */
package privacy.consent;

/**
 * Default Java Resources for Privacy
 */
public final class PrivacyResources {
  public static final int abc_action_bar_embed_tabs = 2131034115;
  public static final int abc_allow_stacked_button_bar = 2131034116;
  public static final int abc_config_actionMenuItemAllCaps = 2131034117;
  public static final int enable_ssl_pinning_privacy = 2131034121;
  public static final int privacy_dashboard_namespace = com.yahoo.harmony.R.string.privacy_dashboard_namespace;
}
