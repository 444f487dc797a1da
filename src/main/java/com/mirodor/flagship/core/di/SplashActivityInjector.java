/*
 * Dagger subcomponent that fills the @Inject members of a SplashActivity when inject is called.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.splash.ui.SplashActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface SplashActivityInjector extends AndroidInjector<SplashActivity> {

  /**
   * The builder is seeded with the activity before build.
   */
  @Subcomponent.Builder
  abstract class SplashActivityInjectorBuilder extends AndroidInjector.Builder<SplashActivity> {
  }

}
