/*
 * Either ReadOnly or Agreeable; each AutopayTermsStep reports one of these.
 */
package com.mirodor.flagship.servicesignup.general.ui;

public enum AgreementMode {
  ReadOnly,
  Agreeable;
}
