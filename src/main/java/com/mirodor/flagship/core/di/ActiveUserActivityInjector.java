/*
 * Dagger subcomponent that fills the @Inject members of an ActiveUserActivity when inject runs.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.account.ui.ActiveUserActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface ActiveUserActivityInjector extends AndroidInjector<ActiveUserActivity> {

  /**
   * The builder is seeded with the activity instance before build.
   */
  @Subcomponent.Builder
  abstract class ActiveUserActivityInjectorBuilder extends AndroidInjector.Builder<ActiveUserActivity> {
  }
}
