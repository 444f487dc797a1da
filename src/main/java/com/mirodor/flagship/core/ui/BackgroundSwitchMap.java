/*
 * Maps each BackgroundStyle ordinal to a case number, so the table reads {1, 2, 3, 4} for WHITE
 * through TRANSPARENT. A style added to the enum stays 0 until it is listed here.
 */
package com.mirodor.flagship.core.ui;

/*
 * Ordinal lookup table for switch statements over BackgroundStyle.
 * */
public final class BackgroundSwitchMap {
  public static final int[] backgroundStyleCases = new int[BackgroundStyle.values().length];

  static {
    backgroundStyleCases[BackgroundStyle.WHITE.ordinal()] = 1;
    backgroundStyleCases[BackgroundStyle.TRANSPARENT_TO_WHITE.ordinal()] = 2;
    backgroundStyleCases[BackgroundStyle.TRANSPARENT_TO_WHITE_INSTANT.ordinal()] = 3;
    backgroundStyleCases[BackgroundStyle.TRANSPARENT.ordinal()] = 4;
  }
}
