/*
 * Step exposing its AgreementMode and receiving the AutopayTermsActivity it serves.
 */
package com.mirodor.flagship.servicesignup.general.ui;

public interface AutopayTermsStep {
  AgreementMode getAgreementMode();

  void injectActivity(AutopayTermsActivity activity);
}
