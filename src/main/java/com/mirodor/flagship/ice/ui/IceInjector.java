package com.mirodor.flagship.ice.ui;

import app.payment.dropin.DropInHelper;

import com.mirodor.flagship.core.ui.AddressEntryViewConfig;

public final class IceInjector {
    /* Member injection for PaymentErrorFragment */

    public static void injectCallback(PaymentErrorFragment injectee, AddressEntryViewConfig callback) {
        injectee.uiStyle = callback;
    }

    /**
     * Sets cardNavigator in the same way; both fields must be visible from this package.
     */
    public static void injectHelper(PaymentErrorFragment injectee, DropInHelper helper) {
        injectee.cardNavigator = helper;
    }
}
