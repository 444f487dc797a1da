/*
 * Dagger Android injector for PaymentRequestSentFragment; its Builder takes the fragment instance
 * and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.PaymentRequestSentFragment;

import dagger.android.AndroidInjector;

public interface PaymentRequestSentFragmentSubcomponent extends AndroidInjector<PaymentRequestSentFragment> {
  abstract class Builder extends AndroidInjector.Builder<PaymentRequestSentFragment> {}
}
