/*
 * Dagger subcomponent that injects the @Inject members of a CancelEsimOrderConfirmationFragment
 * through the inherited inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.CancelEsimOrderConfirmationFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface CancelEsimOrderConfirmationFragmentInjector extends AndroidInjector<CancelEsimOrderConfirmationFragment> {

  /**
   * The builder is seeded with the fragment instance, then builds the injector.
   */
  @Subcomponent.Builder
  abstract class CancelEsimOrderConfirmationFragmentInjectorBuilder extends AndroidInjector.Builder<CancelEsimOrderConfirmationFragment> {
  }
}
