/*
 * Dagger Android injector for OrderFragment; its Builder takes the fragment and builds the
 * injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.order.ui.OrderFragment;

import dagger.android.AndroidInjector;

public interface OrderFragmentSubcomponent extends AndroidInjector<OrderFragment> {
  abstract class Builder extends AndroidInjector.Builder<OrderFragment> {}
}
