/*
 * Declares the injector that fills ColdSimActivateStartupActivity's dependencies, which its nested
 * AndroidInjector.Builder creates for each instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.ice.ui.ColdSimActivateStartupActivity;

import dagger.android.AndroidInjector;

public interface ColdSimActivateStartupActivitySubcomponent extends AndroidInjector<ColdSimActivateStartupActivity> {
    abstract class Builder extends AndroidInjector.Builder<ColdSimActivateStartupActivity> {}
}
