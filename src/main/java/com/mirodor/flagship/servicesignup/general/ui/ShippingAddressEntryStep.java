/*
 * Shipping address step: handles back presses, reports a PresentationMode, and receives the
 * activity through two inject methods.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import com.mirodor.flagship.core.ui.PresentationMode;

public interface ShippingAddressEntryStep {
  PresentationMode getNavigator();
  void injectEntryActivity(ShippingAddressEntryActivity view);
  boolean handleBackPress(ShippingAddressEntryActivity host);
  void injectView(ShippingAddressEntryActivity view);
}
