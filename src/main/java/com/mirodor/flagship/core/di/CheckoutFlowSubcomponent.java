/*
 * Declares an injector for FlowTemplateFragment2, which its nested AndroidInjector.Builder creates
 * for a given instance.
 */
package com.mirodor.flagship.core.di;

import app.factory.FlowTemplateFragment2;

import dagger.android.AndroidInjector;

public interface CheckoutFlowSubcomponent extends AndroidInjector<FlowTemplateFragment2> {
    abstract class Builder extends AndroidInjector.Builder<FlowTemplateFragment2> {}
}
