/*
 * Dagger subcomponent that fills the @Inject members of a PortNumberInactiveResponseActivity
 * through AndroidInjector's inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberInactiveResponseActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface PortNumberInactiveResponseActivityInjector extends AndroidInjector<PortNumberInactiveResponseActivity> {

  /**
   * The builder is seeded with the activity instance, then builds the injector.
   */
  @Subcomponent.Builder
  abstract class PortNumberInactiveResponseActivityInjectorBuilder extends AndroidInjector.Builder<PortNumberInactiveResponseActivity> {
  }

}
