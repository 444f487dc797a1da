package com.mirodor.flagship.shop.landing;

import app.payment.dropin.DropInHelper;

import com.mirodor.flagship.core.ui.AddressEntryViewConfig;

public final class LandingInjector {
  /**
   * Sets addressEntryViewConfig; calling this again replaces the earlier value.
   */
  public static void injectAddressEntryViewConfig(ProspectiveShopLandingActivity target,
      AddressEntryViewConfig addressEntryViewConfig) {
    target.addressEntryViewConfig = addressEntryViewConfig;
  }

  /**
   * Stores the given DropInHelper in dropInHelper through a direct field write.
   */
  public static void injectDropInHelper(ProspectiveShopLandingActivity target,
      DropInHelper dropInHelper) {
    target.dropInHelper = dropInHelper;
  }
}
