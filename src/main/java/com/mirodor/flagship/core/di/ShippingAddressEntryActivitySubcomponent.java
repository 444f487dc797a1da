/*
 * Declares the injector that fills ShippingAddressEntryActivity's dependencies, which its nested
 * AndroidInjector.Builder creates for each given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.ShippingAddressEntryActivity;

import dagger.android.AndroidInjector;

public interface ShippingAddressEntryActivitySubcomponent extends AndroidInjector<ShippingAddressEntryActivity> {
    abstract class Builder extends AndroidInjector.Builder<ShippingAddressEntryActivity> {}
}
