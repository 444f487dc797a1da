/*
 * Declares an injector for OrderHistoryFragment2, which its nested AndroidInjector.Builder creates
 * for a given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.order.ui.OrderHistoryFragment2;

import dagger.android.AndroidInjector;

public interface OrderFlowSubcomponent extends AndroidInjector<OrderHistoryFragment2> {
    abstract class Builder extends AndroidInjector.Builder<OrderHistoryFragment2> {}
}
