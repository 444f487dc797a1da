/*
 * Declares an injector for OrderDetailFragment, which its nested AndroidInjector.Builder creates
 * for a given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.order.ui.OrderDetailFragment;

import dagger.android.AndroidInjector;

public interface OrderSubcomponent extends AndroidInjector<OrderDetailFragment> {
    abstract class Builder extends AndroidInjector.Builder<OrderDetailFragment> {}
}
