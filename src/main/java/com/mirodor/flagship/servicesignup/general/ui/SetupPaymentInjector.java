/*
 * Reports a PresentationMode and receives a SetupPaymentActivity through two separate inject
 * methods.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import com.mirodor.flagship.core.ui.PresentationMode;

public interface SetupPaymentInjector {
   PresentationMode getNavigator();

   void injectActivity(SetupPaymentActivity activity);

   void injectPaymentSteps(SetupPaymentActivity activity);
}
