/*
 * Declares the injector that fills ActivationCompleteActivity's dependencies, which its nested
 * AndroidInjector.Builder creates for each instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.activation.ui.ActivationCompleteActivity;

import dagger.android.AndroidInjector;

public interface ActivationCompleteActivitySubcomponent extends AndroidInjector<ActivationCompleteActivity> {
    abstract class Builder extends AndroidInjector.Builder<ActivationCompleteActivity> {}
}
