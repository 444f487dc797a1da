/*
 * Declares an injector for EmailConfSuccessFragment, which its nested AndroidInjector.Builder
 * creates for each given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.ice.ui.EmailConfSuccessFragment;

import dagger.android.AndroidInjector;

public interface IceActivitySubcomponent extends AndroidInjector<EmailConfSuccessFragment> {
    abstract class Builder extends AndroidInjector.Builder<EmailConfSuccessFragment> {}
}
