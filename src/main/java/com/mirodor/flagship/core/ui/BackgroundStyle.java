/*
 * Four background styles, with ordinals 0 to 3 in declared order.
 */
package com.mirodor.flagship.core.ui;

public enum BackgroundStyle {
  WHITE,
  TRANSPARENT_TO_WHITE,
  TRANSPARENT_TO_WHITE_INSTANT,
  TRANSPARENT,
}
