/*
 * Declares an injector for UnifiedTemplateFragment, which its nested AndroidInjector.Builder
 * creates for a given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.shop.cta.UnifiedTemplateFragment;

import dagger.android.AndroidInjector;

public interface ShopSubcomponent extends AndroidInjector<UnifiedTemplateFragment> {
    abstract class Builder extends AndroidInjector.Builder<UnifiedTemplateFragment> {}
}
