/*
 * Declares the injector that fills ActivationConfirmationActivity's dependencies, which its nested
 * AndroidInjector.Builder creates for each given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.activation.ui.ActivationConfirmationActivity;

import dagger.android.AndroidInjector;

public interface ActivationConfirmationActivitySubcomponent extends AndroidInjector<ActivationConfirmationActivity> {
    abstract class Builder extends AndroidInjector.Builder<ActivationConfirmationActivity> {}
}
