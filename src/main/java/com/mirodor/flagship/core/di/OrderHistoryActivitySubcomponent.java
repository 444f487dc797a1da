/*
 * Dagger Android injector for OrderHistoryActivity; its Builder takes the activity and builds the
 * injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.order.ui.OrderHistoryActivity;

import dagger.android.AndroidInjector;

public interface OrderHistoryActivitySubcomponent extends AndroidInjector<OrderHistoryActivity> {
  abstract class Builder extends AndroidInjector.Builder<OrderHistoryActivity> {}
}
