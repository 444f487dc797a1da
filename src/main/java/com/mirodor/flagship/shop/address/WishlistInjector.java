/*
 * Places an AddressEntryViewConfig directly into an AddressScreenFragment's field; repeated calls
 * overwrite, and null is not rejected.
 */
package com.mirodor.flagship.shop.address;

import com.mirodor.flagship.core.ui.AddressEntryViewConfig;

public final class WishlistInjector {
  public static void injectAddressEntryViewConfig(AddressScreenFragment target,
      AddressEntryViewConfig addressEntryViewConfig) {
    target.addressEntryViewConfig = addressEntryViewConfig;
  }
}
