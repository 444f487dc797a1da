/*
 * Dagger Android injector for PaymentHistoryActivity; its Builder takes the activity instance and
 * builds the injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.payment.ui.PaymentHistoryActivity;

import dagger.android.AndroidInjector;

public interface PaymentHistoryActivitySubcomponent extends AndroidInjector<PaymentHistoryActivity> {
  abstract class Builder extends AndroidInjector.Builder<PaymentHistoryActivity> {}
}
