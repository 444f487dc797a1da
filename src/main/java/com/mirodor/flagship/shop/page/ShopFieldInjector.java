package com.mirodor.flagship.shop.page;

import app.payment.dropin.DropInHelper;

import com.mirodor.flagship.core.ui.AddressEntryViewConfig;

/**
 * Assigns injected dependencies to the fields of {@link PaymentScreenFragment}.
 */
public final class ShopFieldInjector {
  /**
   * Setter names differ from the fields they write, addressEntryViewConfig and dropInHelper, which
   * must stay package-visible.
   */
  public static void setUi(PaymentScreenFragment target, AddressEntryViewConfig addressEntryViewConfig) {
    target.addressEntryViewConfig = addressEntryViewConfig;
  }

  public static void setPaymentService(PaymentScreenFragment target, DropInHelper dropInHelper) {
    target.dropInHelper = dropInHelper;
  }

}
