/*
 * Three ordinal tables for switch statements. The AnimationStage table maps BEGIN to 1 and END to
 * 2. The two NavigationDirection tables are identical and hold {1, 2, 3} for BOTH, FORWARD_ONLY
 * and BACKWARD_ONLY. Any constant not listed reads 0.
 */
package com.mirodor.flagship.core.ui;

/*
 * Ordinal lookup tables for switch statements over BaseActivity.AnimationStage and
 * NavigationDirection.
 * */
public final class ToolbarSwitchMaps {
  public static final int[] fragmentContainerPositionCases = new int[BaseActivity.AnimationStage.values().length];
  /**
   * Blank finals, assigned exactly once in the static block after the AnimationStage table is
   * filled.
   */
  public static final int[] navigationDirectionCases;
  public static final int[] navigationDirectionCases2;

  static {
    fragmentContainerPositionCases[BaseActivity.AnimationStage.BEGIN.ordinal()] = 1;
    fragmentContainerPositionCases[BaseActivity.AnimationStage.END.ordinal()] = 2;
    navigationDirectionCases = new int[NavigationDirection.values().length];
    navigationDirectionCases[NavigationDirection.BOTH.ordinal()] = 1;
    navigationDirectionCases[NavigationDirection.FORWARD_ONLY.ordinal()] = 2;
    navigationDirectionCases[NavigationDirection.BACKWARD_ONLY.ordinal()] = 3;
    navigationDirectionCases2 = new int[NavigationDirection.values().length];
    navigationDirectionCases2[NavigationDirection.BOTH.ordinal()] = 1;
    navigationDirectionCases2[NavigationDirection.FORWARD_ONLY.ordinal()] = 2;
    navigationDirectionCases2[NavigationDirection.BACKWARD_ONLY.ordinal()] = 3;
  }
}
