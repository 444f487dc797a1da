package com.mirodor.flagship.account.ui;

import com.mirodor.flagship.account.model.PreActiveLandingBraintreeRequest;

// Ordinal-to-case lookup table for switches over PreActiveLandingBraintreeRequest.
public final class PreActiveLandingSwitchMap {
  /**
   * Indexed by ordinal(). UpdatePaymentMethod is case 1 and PaymentError is case 2; any other
   * constant stays 0, the default branch.
   */
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$PreActiveLandingBraintreeRequest = new int[PreActiveLandingBraintreeRequest.values().length];

  static {
    $SwitchMap$com$mirodor$flagship$account$model$PreActiveLandingBraintreeRequest[PreActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$account$model$PreActiveLandingBraintreeRequest[PreActiveLandingBraintreeRequest.PaymentError.ordinal()] = 2;
  }
}
