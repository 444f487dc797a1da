/*
 * Maps each BaseActivity.AuthResult ordinal to a case number: SUCCESS 1, CANCELLED 2, ERROR 3. Any
 * constant not set in the static block keeps the default 0.
 */
package com.mirodor.flagship.core.ui;

/*
 * Ordinal lookup table for switch statements over BaseActivity.AuthResult.
 * */
public final class AuthResultSwitchMap {
  public static final int[] fragmentContainerAuthResultCases = new int[BaseActivity.AuthResult.values().length];

  static {
    fragmentContainerAuthResultCases[BaseActivity.AuthResult.SUCCESS.ordinal()] = 1;
    fragmentContainerAuthResultCases[BaseActivity.AuthResult.CANCELLED.ordinal()] = 2;
    fragmentContainerAuthResultCases[BaseActivity.AuthResult.ERROR.ordinal()] = 3;
  }
}
