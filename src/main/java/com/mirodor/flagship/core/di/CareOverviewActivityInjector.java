/*
 * Dagger subcomponent that injects the @Inject members of a CareOverviewActivity when inject runs
 * on it.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.care.ui.CareOverviewActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface CareOverviewActivityInjector extends AndroidInjector<CareOverviewActivity> {

  /**
   * The builder is seeded with the activity, then builds.
   */
  @Subcomponent.Builder
  abstract class CareOverviewActivityInjectorBuilder extends AndroidInjector.Builder<CareOverviewActivity> {
  }
}
