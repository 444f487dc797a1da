/*
 * Holds int tables that turn an ActiveLandingBraintreeRequest constant's ordinal into a small case
 * number, so a switch can branch on plain ints. Each table is sized to the enum's value count and
 * filled once in the static initializer when the class first loads. Constants not assigned in a
 * table keep Java's default 0, which matches no case label. The tables are read-only by
 * convention: the arrays are final references, but their slots could still be written.
 */
package com.mirodor.flagship.core.group.ui;

import com.mirodor.flagship.account.model.ActiveLandingBraintreeRequest;

// Ordinal lookup tables used by switches over ActiveLandingBraintreeRequest.
public final class BraintreeRequestSwitchMaps {
  /**
   * Sized from values().length, so new enum constants grow the array and avoid an index out of
   * bounds, though they read as 0 until mapped.
   */
  public static final int[] activeLandingBraintreeRequestCases = new int[ActiveLandingBraintreeRequest.values().length];
  /**
   * These finals have no initializer, so the static block must assign each of them exactly once,
   * which the compiler enforces.
   */
  public static final int[] activeLandingBraintreeRequestCases2;
  public static final int[] activeLandingBraintreeRequestCases3;
  public static final int[] activeLandingBraintreeRequestCases4;
  public static final int[] activeLandingBraintreeRequestCases5;
  public static final int[] activeLandingBraintreeRequestCases6;
  public static final int[] activeLandingBraintreeRequestCases7;

  static {
    // Example: the slot at Lapsed.ordinal() holds 2, so a switch on that value runs its second
    // case, whatever Lapsed's actual ordinal is.
    activeLandingBraintreeRequestCases[ActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    activeLandingBraintreeRequestCases[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 2;
    activeLandingBraintreeRequestCases[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 3;
    activeLandingBraintreeRequestCases2 = new int[ActiveLandingBraintreeRequest.values().length];
    activeLandingBraintreeRequestCases2[ActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    activeLandingBraintreeRequestCases2[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 2;
    activeLandingBraintreeRequestCases2[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 3;
    activeLandingBraintreeRequestCases3 = new int[ActiveLandingBraintreeRequest.values().length];
    // UpdatePaymentMethod is not assigned in this table and reads 0, so only Lapsed and
    // PaymentError reach a numbered case, as 1 and 2.
    activeLandingBraintreeRequestCases3[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 1;
    activeLandingBraintreeRequestCases3[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 2;
    activeLandingBraintreeRequestCases4 = new int[ActiveLandingBraintreeRequest.values().length];
    // Tables four to seven repeat the numbering of the first two, each as its own separate array.
    activeLandingBraintreeRequestCases4[ActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    activeLandingBraintreeRequestCases4[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 2;
    activeLandingBraintreeRequestCases4[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 3;
    activeLandingBraintreeRequestCases5 = new int[ActiveLandingBraintreeRequest.values().length];
    activeLandingBraintreeRequestCases5[ActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    activeLandingBraintreeRequestCases5[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 2;
    activeLandingBraintreeRequestCases5[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 3;
    activeLandingBraintreeRequestCases6 = new int[ActiveLandingBraintreeRequest.values().length];
    activeLandingBraintreeRequestCases6[ActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    activeLandingBraintreeRequestCases6[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 2;
    activeLandingBraintreeRequestCases6[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 3;
    activeLandingBraintreeRequestCases7 = new int[ActiveLandingBraintreeRequest.values().length];
    activeLandingBraintreeRequestCases7[ActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    activeLandingBraintreeRequestCases7[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 2;
    activeLandingBraintreeRequestCases7[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 3;
  }
}
