package com.mirodor.flagship.core.ui;

/*
 * Ordinal lookup tables for switch statements over BaseActivity.AnimationStage and
 * NavigationDirection.
 * */
public final class ToolbarSwitchMaps {
  /**
   * Sized from values().length so every ordinal has a slot. Any constant not listed keeps 0, which
   * leads to the default case.
   */
  public static final int[] $SwitchMap$com$mirodor$flagship$core$ui$FragmentContainer$Position = new int[BaseActivity.AnimationStage.values().length];
  /**
   * These are blank finals, each assigned exactly once in the static block below.
   */
  public static final int[] $SwitchMap$com$mirodor$flagship$core$ui$NavigationDirection;
  public static final int[] $SwitchMap$com$mirodor$flagship$core$ui$NavigationDirection$;

  static {
    // Case labels start at 1 because 0 marks a constant with no label.
    $SwitchMap$com$mirodor$flagship$core$ui$FragmentContainer$Position[BaseActivity.AnimationStage.BEGIN.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$core$ui$FragmentContainer$Position[BaseActivity.AnimationStage.END.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$core$ui$NavigationDirection = new int[NavigationDirection.values().length];
    $SwitchMap$com$mirodor$flagship$core$ui$NavigationDirection[NavigationDirection.BOTH.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$core$ui$NavigationDirection[NavigationDirection.FORWARD_ONLY.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$core$ui$NavigationDirection[NavigationDirection.BACKWARD_ONLY.ordinal()] = 3;
    // Holds the same mapping as the NavigationDirection table above: BOTH 1, FORWARD_ONLY 2,
    // BACKWARD_ONLY 3.
    $SwitchMap$com$mirodor$flagship$core$ui$NavigationDirection$ = new int[NavigationDirection.values().length];
    $SwitchMap$com$mirodor$flagship$core$ui$NavigationDirection$[NavigationDirection.BOTH.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$core$ui$NavigationDirection$[NavigationDirection.FORWARD_ONLY.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$core$ui$NavigationDirection$[NavigationDirection.BACKWARD_ONLY.ordinal()] = 3;
  }
}
