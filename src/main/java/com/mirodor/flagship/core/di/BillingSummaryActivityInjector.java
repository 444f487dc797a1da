/*
 * Dagger subcomponent that fills the @Inject members of a BillingSummaryActivity when inject is
 * called.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.BillingSummaryActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface BillingSummaryActivityInjector extends AndroidInjector<BillingSummaryActivity> {

  /**
   * The builder takes the activity as its seed instance before build.
   */
  @Subcomponent.Builder
  abstract class BillingSummaryActivityInjectorBuilder extends AndroidInjector.Builder<BillingSummaryActivity> {
  }

}
