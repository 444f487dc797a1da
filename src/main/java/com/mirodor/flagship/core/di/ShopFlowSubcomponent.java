/*
 * Declares an injector for ConfirmationFragment, which its nested AndroidInjector.Builder creates
 * for a given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.shop.confirmation.ConfirmationFragment;

import dagger.android.AndroidInjector;

public interface ShopFlowSubcomponent extends AndroidInjector<ConfirmationFragment> {
    abstract class Builder extends AndroidInjector.Builder<ConfirmationFragment> {}
}
