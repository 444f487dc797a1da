/*
 * Dagger Android injector for PaymentHelpActivity; its Builder takes the activity instance and
 * builds the injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.PaymentHelpActivity;

import dagger.android.AndroidInjector;

public interface PaymentHelpActivitySubcomponent extends AndroidInjector<PaymentHelpActivity> {
  abstract class Builder extends AndroidInjector.Builder<PaymentHelpActivity> {}
}
