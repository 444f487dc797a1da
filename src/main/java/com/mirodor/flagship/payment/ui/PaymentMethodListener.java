/*
 * Callback contract for selecting, removing and adding payment methods. The nested helpers let a
 * caller leave out the account id for the select and add callbacks. Removal has no helper and
 * takes no account id.
 */
package com.mirodor.flagship.payment.ui;

import com.mirodor.flagship.payment.model.VisiblePaymentMethod;

public interface PaymentMethodListener {

  void onPaymentMethodSelected(VisiblePaymentMethod paymentMethod, int accountId);

  void onPaymentMethodRemoved(VisiblePaymentMethod paymentMethod);

  void onAddNewPaymentMethod(String paymentToken, int accountId);

  /**
   * Static helpers that call the listener with an account id of -1 when bit 2 of the mask is set.
   */
  final class PaymentMethodListenerDefaults {
    public static void selectPaymentMethodDefault(
        PaymentMethodListener listener, VisiblePaymentMethod paymentMethod, int accountId,
        int mask, Object marker) {
      // A non-null marker always throws UnsupportedOperationException before the listener is called.
      if (marker != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: onPaymentMethodSelected");
      }
      // Only the value-2 bit matters here. For example, mask 3 gives 3 & 2 = 2, so -1 is sent,
      // while mask 1 gives 0 and the caller's accountId passes through.
      if ((mask & 2) != 0) {
        accountId = -1;
      }
      listener.onPaymentMethodSelected(paymentMethod, accountId);
    }

    /**
     * Same steps as the select helper, but ending in onAddNewPaymentMethod. The paymentToken is
     * passed through untouched.
     */
    public static void addNewPaymentMethodDefault(PaymentMethodListener listener,
        String paymentToken, int accountId, int mask, Object marker) {
      if (marker != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: onAddNewPaymentMethod"
        );
      }
      if ((mask & 2) != 0) {
        accountId = -1;
      }
      listener.onAddNewPaymentMethod(paymentToken, accountId);
    }
  }
}
