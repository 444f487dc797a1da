package com.mirodor.flagship.ice.ui;

import app.payment.dropin.DropInHelper;

import com.mirodor.flagship.core.ui.AddressEntryViewConfig;

public final class IceInjector {
    /* Member injection for PaymentErrorFragment */

    public static void injectUiStyle(PaymentErrorFragment injectee, AddressEntryViewConfig uiStyle) {
        injectee.uiStyle = uiStyle;
    }

    /**
     * Sets cardNavigator in the same way; both fields must be visible from this package.
     */
    public static void injectCardNavigator(PaymentErrorFragment injectee, DropInHelper cardNavigator) {
        injectee.cardNavigator = cardNavigator;
    }
}
