package com.mirodor.flagship.ice.ui;

import app.payment.dropin.DropInHelper;

import com.mirodor.flagship.core.ui.AddressEntryViewConfig;

public final class IceInjector {
    /* Member injection for PaymentErrorFragment */

    public static void injectAddressEntryViewConfig(PaymentErrorFragment injectee, AddressEntryViewConfig addressEntryViewConfig) {
        injectee.addressEntryViewConfig = addressEntryViewConfig;
    }

    /**
     * Sets dropInHelper in the same way; both fields must be visible from this package.
     */
    public static void injectDropInHelper(PaymentErrorFragment injectee, DropInHelper dropInHelper) {
        injectee.dropInHelper = dropInHelper;
    }
}
