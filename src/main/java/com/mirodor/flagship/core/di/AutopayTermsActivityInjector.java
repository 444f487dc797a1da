/*
 * Dagger subcomponent that injects the @Inject members of an AutopayTermsActivity through
 * AndroidInjector's inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.AutopayTermsActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface AutopayTermsActivityInjector extends AndroidInjector<AutopayTermsActivity>  {

  /**
   * The builder is seeded with the activity, then builds the injector.
   */
  @Subcomponent.Builder
  abstract class AutopayTermsActivityInjectorBuilder  extends AndroidInjector.Builder<AutopayTermsActivity> {
  }

}
