/*
 * Declares the injector that fills PortNumberActiveQuestionActivity's dependencies, which its
 * nested AndroidInjector.Builder creates for each given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberActiveQuestionActivity;

import dagger.android.AndroidInjector;

public interface PortNumberActiveQuestionActivitySubcomponent extends AndroidInjector<PortNumberActiveQuestionActivity> {
    abstract class Builder extends AndroidInjector.Builder<PortNumberActiveQuestionActivity> {}
}
