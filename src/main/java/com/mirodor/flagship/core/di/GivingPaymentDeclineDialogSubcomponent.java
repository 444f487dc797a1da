/*
 * Dagger Android injector for GivingPaymentDeclineDialog; its Builder takes the dialog instance
 * and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.GivingPaymentDeclineDialog;

import dagger.android.AndroidInjector;

public interface GivingPaymentDeclineDialogSubcomponent extends AndroidInjector<GivingPaymentDeclineDialog> {
  abstract class Builder extends AndroidInjector.Builder<GivingPaymentDeclineDialog> {}
}
