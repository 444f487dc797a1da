/*
 * Declares the injector that fills ActivationProgressActivity's dependencies, which its nested
 * AndroidInjector.Builder creates for each instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.ice.ui.ActivationProgressActivity;

import dagger.android.AndroidInjector;

public interface ActivationProgressActivitySubcomponent extends AndroidInjector<ActivationProgressActivity> {
    abstract class Builder extends AndroidInjector.Builder<ActivationProgressActivity> {}
}
