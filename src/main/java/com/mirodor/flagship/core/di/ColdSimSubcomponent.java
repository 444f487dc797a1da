/*
 * Declares an injector for EmailConfPendingFragment, which its nested AndroidInjector.Builder
 * creates for a given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.ice.ui.EmailConfPendingFragment;

import dagger.android.AndroidInjector;

public interface ColdSimSubcomponent extends AndroidInjector<EmailConfPendingFragment> {
    abstract class Builder extends AndroidInjector.Builder<EmailConfPendingFragment> {}
}
