/*
 * Dagger subcomponent that fills the @Inject members of a PortPinNumberEntryActivity through the
 * inherited inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.portnumber.ui.PortPinNumberEntryActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface PortPinNumberEntryActivityInjector extends AndroidInjector<PortPinNumberEntryActivity> {

  /**
   * The builder is seeded with the activity, then builds the injector.
   */
  @Subcomponent.Builder
  abstract class PortPinNumberEntryActivityInjectorBuilder extends AndroidInjector.Builder<PortPinNumberEntryActivity> {
  }

}
