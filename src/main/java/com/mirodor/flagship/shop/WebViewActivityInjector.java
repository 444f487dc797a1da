/*
 * Writes a DropInHelper straight into an OmniscriptWebViewActivity's braintreeManager field; each
 * call overwrites the earlier value, and null is stored as given.
 */
package com.mirodor.flagship.shop;

import app.payment.dropin.DropInHelper;

public final class WebViewActivityInjector {
  public static void injectBraintreeManager(OmniscriptWebViewActivity target, DropInHelper braintreeManager) {
    target.braintreeManager = braintreeManager;
  }
}
