/*
 * Declares the injector that fills PortAccountNumberEntryActivity's dependencies, which its nested
 * AndroidInjector.Builder creates for each given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.portnumber.ui.PortAccountNumberEntryActivity;

import dagger.android.AndroidInjector;

public interface PortAccountNumberEntryActivitySubcomponent extends AndroidInjector<PortAccountNumberEntryActivity> {
    abstract class Builder extends AndroidInjector.Builder<PortAccountNumberEntryActivity> {}
}
