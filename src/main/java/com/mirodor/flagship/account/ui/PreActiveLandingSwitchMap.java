/*
 * Maps PreActiveLandingBraintreeRequest constants to switch cases: UpdatePaymentMethod to 1 and
 * PaymentError to 2. Any other constant reads 0 and falls to the default branch.
 */
package com.mirodor.flagship.account.ui;

import com.mirodor.flagship.account.model.PreActiveLandingBraintreeRequest;

// Ordinal-to-case lookup table for switches over PreActiveLandingBraintreeRequest.
public final class PreActiveLandingSwitchMap {
  public static final int[] preActiveLandingBraintreeRequestCases = new int[PreActiveLandingBraintreeRequest.values().length];

  static {
    preActiveLandingBraintreeRequestCases[PreActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    preActiveLandingBraintreeRequestCases[PreActiveLandingBraintreeRequest.PaymentError.ordinal()] = 2;
  }
}
