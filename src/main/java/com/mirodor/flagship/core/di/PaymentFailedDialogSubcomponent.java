/*
 * Dagger Android injector for PaymentFailedDialog; its Builder takes the dialog instance and
 * builds the injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.ui.dialog.PaymentFailedDialog;

import dagger.android.AndroidInjector;

public interface PaymentFailedDialogSubcomponent extends AndroidInjector<PaymentFailedDialog> {
  abstract class Builder extends AndroidInjector.Builder<PaymentFailedDialog> {}
}
