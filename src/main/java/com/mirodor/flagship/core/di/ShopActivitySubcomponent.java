/*
 * Declares the injector that fills UnifiedCompatibilityCheckerFragment2's dependencies, which its
 * nested AndroidInjector.Builder creates for each given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.shop.unifiedcompatibilitychecker.UnifiedCompatibilityCheckerFragment2;

import dagger.android.AndroidInjector;

public interface ShopActivitySubcomponent extends AndroidInjector<UnifiedCompatibilityCheckerFragment2> {
    abstract class Builder extends AndroidInjector.Builder<UnifiedCompatibilityCheckerFragment2> {}
}
