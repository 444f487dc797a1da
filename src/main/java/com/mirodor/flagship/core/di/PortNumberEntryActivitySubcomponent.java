/*
 * Declares the injector that fills PortNumberEntryActivity's dependencies, which its nested
 * AndroidInjector.Builder creates for each instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberEntryActivity;

import dagger.android.AndroidInjector;

public interface PortNumberEntryActivitySubcomponent extends AndroidInjector<PortNumberEntryActivity> {
    abstract class Builder extends AndroidInjector.Builder<PortNumberEntryActivity> {}
}
