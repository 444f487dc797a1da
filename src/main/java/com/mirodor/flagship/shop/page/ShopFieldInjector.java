package com.mirodor.flagship.shop.page;

import app.payment.dropin.DropInHelper;

import com.mirodor.flagship.core.ui.AddressEntryViewConfig;

/**
 * Assigns injected dependencies to the fields of {@link PaymentScreenFragment}.
 */
public final class ShopFieldInjector {
  /**
   * Setter names differ from the fields they write, uiRouter and paymentNavigator, which must stay
   * package-visible.
   */
  public static void setUi(PaymentScreenFragment target, AddressEntryViewConfig ui) {
    target.uiRouter = ui;
  }

  public static void setPaymentService(PaymentScreenFragment target, DropInHelper paymentService) {
    target.paymentNavigator = paymentService;
  }

}
