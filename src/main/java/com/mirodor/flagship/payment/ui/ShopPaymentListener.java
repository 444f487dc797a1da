package com.mirodor.flagship.payment.ui;

import com.mirodor.flagship.payment.model.VisiblePaymentMethod;

public interface ShopPaymentListener {

  void onShopPaymentMethodSelected(VisiblePaymentMethod paymentMethod, int accountId);

  void onShopAddNewPaymentMethod(String paymentToken, int accountId);

  /**
   * Static helpers that call the listener with an account id of -1 when bit 2 of the mask is set.
   */
  final class ShopPaymentListenerDefaults {
    public static void shopAddNewPaymentMethodDefault(ShopPaymentListener listener,
        String paymentToken, int accountId, int mask, Object marker) {
      // Any non-null marker throws, so callers must pass null here.
      if (marker != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: onShopAddNewPaymentMethod");
      }
      // Only bit 2 is tested, and a set bit replaces whatever accountId was passed. For example,
      // mask 3 with id 42 calls with -1, while mask 1 keeps 42.
      if ((mask & 2) != 0) {
        accountId = -1;
      }
      listener.onShopAddNewPaymentMethod(paymentToken, accountId);
    }

    public static void shopSelectPaymentMethodDefault(ShopPaymentListener listener,
        VisiblePaymentMethod paymentMethod, int accountId, int mask, Object marker) {
      if (marker != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: onShopPaymentMethodSelected");
      }
      // The same rule as above applies: a mask of 1 leaves accountId unchanged.
      if ((mask & 2) != 0) {
        accountId = -1;
      }
      listener.onShopPaymentMethodSelected(paymentMethod, accountId);
    }
  }
}
