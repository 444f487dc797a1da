package com.mirodor.flagship.shop.page;

import app.payment.dropin.DropInHelper;

import com.mirodor.flagship.core.ui.AddressEntryViewConfig;

/**
 * Assigns injected dependencies to the fields of {@link PaymentScreenFragment}.
 */
public final class ShopFieldInjector {
  /**
   * The fields these setters write, addressEntryViewConfig and dropInHelper, must stay
   * package-visible.
   */
  public static void setAddressEntryViewConfig(PaymentScreenFragment target, AddressEntryViewConfig addressEntryViewConfig) {
    target.addressEntryViewConfig = addressEntryViewConfig;
  }

  public static void setDropInHelper(PaymentScreenFragment target, DropInHelper dropInHelper) {
    target.dropInHelper = dropInHelper;
  }

}
