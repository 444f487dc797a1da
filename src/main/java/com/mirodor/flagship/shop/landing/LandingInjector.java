package com.mirodor.flagship.shop.landing;

import app.payment.dropin.DropInHelper;

import com.mirodor.flagship.core.ui.AddressEntryViewConfig;

public final class LandingInjector {
  /**
   * Sets addressEntryViewConfig; calling this again replaces the earlier value.
   */
  public static void injectScreenState(ProspectiveShopLandingActivity target,
      AddressEntryViewConfig addressEntryViewConfig) {
    target.addressEntryViewConfig = addressEntryViewConfig;
  }

  /**
   * Stores the given DropInHelper in analyticsTracker through a direct field write.
   */
  public static void injectPresenter(ProspectiveShopLandingActivity target,
      DropInHelper analyticsTracker) {
    target.analyticsTracker = analyticsTracker;
  }
}
