/*
 * Maps BaseActivity.CartVisibility ordinals to case numbers: EMPTY_CART 1, HIDE_CART 2, SHOW_CART
 * 3. The array is sized from values(), and any constant not assigned here reads 0.
 */
package com.mirodor.flagship.core.ui;

/*
 * Ordinal lookup table for switch statements over BaseActivity.CartVisibility.
 * */
public final class CartStateSwitchMap {
  public static final int[] fragmentContainerCartStateCases = new int[BaseActivity.CartVisibility.values().length];

  static {
    fragmentContainerCartStateCases[BaseActivity.CartVisibility.EMPTY_CART.ordinal()] = 1;
    fragmentContainerCartStateCases[BaseActivity.CartVisibility.HIDE_CART.ordinal()] = 2;
    fragmentContainerCartStateCases[BaseActivity.CartVisibility.SHOW_CART.ordinal()] = 3;
  }
}
