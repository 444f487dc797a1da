/*
 * Holds seven int tables that turn an ActiveLandingBraintreeRequest constant into a small case
 * number. A switch reads table[value.ordinal()] and branches on the result. All seven tables are
 * created and filled once, in the static initializer, when the class is first used. The third
 * table numbers the constants differently from the rest.
 */
package com.mirodor.flagship.account.ui;

import com.mirodor.flagship.account.model.ActiveLandingBraintreeRequest;

// Ordinal-to-case lookup tables for the switches over ActiveLandingBraintreeRequest.
public final class ActiveLandingSwitchMaps {
  /**
   * The array is sized by values().length, so every constant has a slot. A slot not set below
   * keeps Java's default of 0, which no case uses, so a switch sends that constant to its default
   * branch.
   */
  public static final int[] activeLandingBraintreeRequestCases = new int[ActiveLandingBraintreeRequest.values().length];
  /**
   * This field and the five after it are blank finals. Java requires each to be assigned exactly
   * once in the static block below before the class finishes initializing.
   */
  public static final int[] activeLandingBraintreeRequestCases2;
  public static final int[] activeLandingBraintreeRequestCases3;
  public static final int[] activeLandingBraintreeRequestCases4;
  public static final int[] activeLandingBraintreeRequestCases5;
  public static final int[] activeLandingBraintreeRequestCases6;
  public static final int[] activeLandingBraintreeRequestCases7;

  static {
    // UpdatePaymentMethod, Lapsed and PaymentError map to cases 1, 2 and 3 here, and in
    // activeLandingBraintreeRequestCases2 and activeLandingBraintreeRequestCases4 to 7.
    activeLandingBraintreeRequestCases[ActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    activeLandingBraintreeRequestCases[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 2;
    activeLandingBraintreeRequestCases[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 3;
    // Each table gets its own array, so filling or changing one leaves the others untouched.
    activeLandingBraintreeRequestCases2 = new int[ActiveLandingBraintreeRequest.values().length];
    activeLandingBraintreeRequestCases2[ActiveLandingBraintreeRequest.UpdatePaymentMethod.ordinal()] = 1;
    activeLandingBraintreeRequestCases2[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 2;
    activeLandingBraintreeRequestCases2[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 3;
    // This table has no entry for UpdatePaymentMethod, so that slot stays 0. Lapsed becomes case 1
    // and PaymentError case 2. For example, if Lapsed.ordinal() were 1, this table would hold 1 at
    // index 1 while activeLandingBraintreeRequestCases holds 2 there.
    activeLandingBraintreeRequestCases3 = new int[ActiveLandingBraintreeRequest.values().length];
    activeLandingBraintreeRequestCases3[ActiveLandingBraintreeRequest.Lapsed.ordinal()] = 1;
    activeLandingBraintreeRequestCases3[ActiveLandingBraintreeRequest.PaymentError.ordinal()] = 2;
    activeLandingBraintreeRequestCases4 = new int[ActiveLandingBraintreeRequest.values().length];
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
