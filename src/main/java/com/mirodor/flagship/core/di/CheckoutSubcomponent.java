/*
 * Declares an injector for FlowTemplateFragment, which its nested AndroidInjector.Builder creates
 * for a given instance.
 */
package com.mirodor.flagship.core.di;

import app.factory.FlowTemplateFragment;

import dagger.android.AndroidInjector;

public interface CheckoutSubcomponent extends AndroidInjector<FlowTemplateFragment> {
    abstract class Builder extends AndroidInjector.Builder<FlowTemplateFragment> {}
}
