package com.mirodor.flagship.core.ui;

/*
 * Ordinal lookup table for switch statements over FragmentContainer.AuthResult.
 * */
public final class AuthResultSwitchMap {
  /**
   * Indexed by ordinal. SUCCESS, CANCELLED and ERROR map to 1, 2 and 3, and any other constant
   * stays 0.
   */
  public static final int[] $SwitchMap$com$mirodor$flagship$core$ui$FragmentContainer$AuthResult = new int[FragmentContainer.AuthResult.values().length];

  static {
    $SwitchMap$com$mirodor$flagship$core$ui$FragmentContainer$AuthResult[FragmentContainer.AuthResult.SUCCESS.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$core$ui$FragmentContainer$AuthResult[FragmentContainer.AuthResult.CANCELLED.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$core$ui$FragmentContainer$AuthResult[FragmentContainer.AuthResult.ERROR.ordinal()] = 3;
  }
}
