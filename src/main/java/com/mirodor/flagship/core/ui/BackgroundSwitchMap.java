package com.mirodor.flagship.core.ui;

/*
 * Ordinal lookup table for switch statements over BackgroundStyle.
 * */
public final class BackgroundSwitchMap {
  /**
   * All four BackgroundStyle constants map to 1 through 4 in declaration order. A new constant
   * stays 0 until it is added here.
   */
  public static final int[] $SwitchMap$com$mirodor$flagship$core$ui$BackgroundStyle = new int[BackgroundStyle.values().length];

  static {
    $SwitchMap$com$mirodor$flagship$core$ui$BackgroundStyle[BackgroundStyle.WHITE.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$core$ui$BackgroundStyle[BackgroundStyle.TRANSPARENT_TO_WHITE.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$core$ui$BackgroundStyle[BackgroundStyle.TRANSPARENT_TO_WHITE_INSTANT.ordinal()] = 3;
    $SwitchMap$com$mirodor$flagship$core$ui$BackgroundStyle[BackgroundStyle.TRANSPARENT.ordinal()] = 4;
  }
}
