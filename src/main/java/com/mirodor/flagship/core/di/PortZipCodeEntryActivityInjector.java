/*
 * Dagger subcomponent that injects the @Inject members of a PortZipCodeEntryActivity through
 * AndroidInjector's inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.portnumber.ui.PortZipCodeEntryActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface PortZipCodeEntryActivityInjector extends AndroidInjector<PortZipCodeEntryActivity> {

  /**
   * The builder takes the activity as its seed instance before build.
   */
  @Subcomponent.Builder
  abstract class PortZipCodeEntryActivityInjectorBuilder extends AndroidInjector.Builder<PortZipCodeEntryActivity> {
  }

}
