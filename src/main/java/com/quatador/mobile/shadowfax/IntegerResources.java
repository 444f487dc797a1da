/*
 * Holds named int constants; most are assigned in their declaration and one is assigned in the
 * static block.
 */
package com.quatador.mobile.shadowfax;

public final class IntegerResources {
  public static final int DEBUG_LEVEL = 2131427328;

  public static final int LOG_FILE_MAX_SIZE = 2131427329;

  public static final int abc_config_activityDefaultDur = 2131427330;

  public static final int abc_config_activityShortDur = 2131427331;

  public static final int cancel_button_image_alpha = 2131427336;

  public static final int config_tooltipAnimTime = 2131427339;

  public static final int google_play_services_version = 2131427343;

  /**
   * Being assigned in a static block rather than inline, this is not a compile-time constant:
   * readers load it at run time and it cannot serve as a switch case label.
   */
  public static final int shadowfax_okhttp_cache_size;

  public static final int status_bar_notification_info_maxnum = 2131427377;

  static {
    shadowfax_okhttp_cache_size = 2131427371;
  }
}
