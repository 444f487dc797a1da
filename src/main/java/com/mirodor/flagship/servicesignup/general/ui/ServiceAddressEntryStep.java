/*
 * Service address step: handles back presses, reports a PresentationMode, and receives the
 * activity through two inject methods.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import com.mirodor.flagship.core.ui.PresentationMode;

public interface ServiceAddressEntryStep {
  boolean handleBackPress(ServiceAddressEntryActivity host);
  PresentationMode getNavigator();
  void injectView(ServiceAddressEntryActivity view);
  void injectEntryActivity(ServiceAddressEntryActivity view);
}
