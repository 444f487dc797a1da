/*
 * Static setters that write the given AddressEntryViewConfig and DropInHelper straight into
 * MainTabActivity's fields, overwriting any earlier value without checks.
 */
package com.mirodor.flagship.core.ui;

import app.payment.dropin.DropInHelper;

/**
 * Injects dependencies into {@link MainTabActivity}.
 */
public final class WebViewInjector {

    public static void injectAddressEntryViewConfig(MainTabActivity activity, AddressEntryViewConfig addressEntryViewConfig) {
        activity.addressEntryViewConfig = addressEntryViewConfig;
    }

    public static void injectDropInHelper(MainTabActivity activity, DropInHelper dropInHelper) {
        activity.dropInHelper = dropInHelper;
    }
}
