/*
 * Dagger subcomponent that injects the @Inject members of a PaymentScreen through the inherited
 * inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.payment.ui.PaymentScreen;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface PaymentScreenInjector extends AndroidInjector<PaymentScreen> {

  /**
   * The builder is seeded with the screen before build.
   */
  @Subcomponent.Builder
  abstract class PaymentScreenInjectorBuilder extends AndroidInjector.Builder<PaymentScreen> {
  }

}
