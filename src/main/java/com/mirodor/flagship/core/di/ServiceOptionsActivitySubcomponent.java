/*
 * Declares an injector for ServiceOptionsActivity, which its nested AndroidInjector.Builder
 * creates for each given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.account.ui.ServiceOptionsActivity;

import dagger.android.AndroidInjector;

public interface ServiceOptionsActivitySubcomponent extends AndroidInjector<ServiceOptionsActivity> {
    abstract class Builder extends AndroidInjector.Builder<ServiceOptionsActivity> {}
}
