/*
 * Dagger subcomponent that fills the @Inject members of a PaymentMethodsFragment when inject is
 * called.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.payment.ui.PaymentMethodsFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface PaymentMethodsFragmentInjector extends AndroidInjector<PaymentMethodsFragment> {

  /**
   * The builder takes the fragment as its seed, then builds.
   */
  @Subcomponent.Builder
  abstract class PaymentMethodsFragmentInjectorBuilder extends AndroidInjector.Builder<PaymentMethodsFragment> {
  }

}
