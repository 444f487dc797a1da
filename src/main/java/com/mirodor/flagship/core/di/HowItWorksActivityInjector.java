/*
 * Dagger subcomponent that fills the @Inject members of a HowItWorksActivity when inject is called
 * on it.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.HowItWorksActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface HowItWorksActivityInjector extends AndroidInjector<HowItWorksActivity> {

  /**
   * The builder takes the activity as its seed before build.
   */
  @Subcomponent.Builder
  abstract class HowItWorksActivityInjectorBuilder extends AndroidInjector.Builder<HowItWorksActivity> {
  }
}
