package com.mirodor.flagship.core.ui;

import com.mirodor.flagship.core.ui.composition.VisibilityState;

/*
 * Ordinal lookup table for switch statements over VisibilityState.
 * */
public final class CompositionSwitchMap {
  /**
   * HIDE through SHOW_LOADING map to 1 through 4 by ordinal. A constant added to VisibilityState
   * stays 0 until it is listed here.
   */
  public static final int[] actionButtonStateCases = new int[VisibilityState.values().length];

  static {
    actionButtonStateCases[VisibilityState.HIDE.ordinal()] = 1;
    actionButtonStateCases[VisibilityState.SHOW_DISABLED.ordinal()] = 2;
    actionButtonStateCases[VisibilityState.SHOW_ENABLED.ordinal()] = 3;
    actionButtonStateCases[VisibilityState.SHOW_LOADING.ordinal()] = 4;
  }
}
