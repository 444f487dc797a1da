package com.mirodor.flagship.core.ui;

/*
 * Ordinal lookup table for switch statements over FragmentContainer.CartState.
 * */
public final class CartStateSwitchMap {
  /**
   * One slot per CartState ordinal. EMPTY_CART, HIDE_CART and SHOW_CART get labels 1 to 3, and any
   * unlisted constant stays 0.
   */
  public static final int[] $SwitchMap$com$mirodor$flagship$core$ui$FragmentContainer$CartState = new int[FragmentContainer.CartState.values().length];

  static {
    $SwitchMap$com$mirodor$flagship$core$ui$FragmentContainer$CartState[FragmentContainer.CartState.EMPTY_CART.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$core$ui$FragmentContainer$CartState[FragmentContainer.CartState.HIDE_CART.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$core$ui$FragmentContainer$CartState[FragmentContainer.CartState.SHOW_CART.ordinal()] = 3;
  }
}
