/*
 * Dagger subcomponent that injects the @Inject members of a PortOverviewActivity when inject runs
 * on it.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.portnumber.ui.PortOverviewActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface PortOverviewSubcomponent extends AndroidInjector<PortOverviewActivity> {

  /**
   * The builder takes the activity as its seed before build.
   */
  @Subcomponent.Builder
  abstract class PortOverviewSubcomponentBuilder extends AndroidInjector.Builder<PortOverviewActivity> {
  }
}
