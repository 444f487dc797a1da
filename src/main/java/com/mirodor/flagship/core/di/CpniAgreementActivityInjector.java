/*
 * Dagger subcomponent that injects the @Inject members of a CpniAgreementActivity through the
 * inherited inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.account.ui.CpniAgreementActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface CpniAgreementActivityInjector extends AndroidInjector<CpniAgreementActivity> {

  /**
   * The builder takes the activity as its seed, then builds.
   */
  @Subcomponent.Builder
  abstract class CpniAgreementActivityInjectorBuilder extends AndroidInjector.Builder<CpniAgreementActivity> {
  }
}
