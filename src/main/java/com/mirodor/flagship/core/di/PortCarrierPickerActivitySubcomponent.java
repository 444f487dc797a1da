/*
 * Declares the injector that fills PortCarrierPickerActivity's dependencies, which its nested
 * AndroidInjector.Builder creates for each instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.portnumber.ui.PortCarrierPickerActivity;

import dagger.android.AndroidInjector;

public interface PortCarrierPickerActivitySubcomponent extends AndroidInjector<PortCarrierPickerActivity> {
    abstract class Builder extends AndroidInjector.Builder<PortCarrierPickerActivity> {}
}
