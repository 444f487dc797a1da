/*
 * Three directions with ordinals 0 to 2, which ToolbarSwitchMaps maps to 1 to 3.
 */
package com.mirodor.flagship.core.ui;

public enum NavigationDirection {
  BOTH,
  FORWARD_ONLY,
  BACKWARD_ONLY
}
