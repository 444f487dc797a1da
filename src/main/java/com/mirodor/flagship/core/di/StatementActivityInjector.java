/*
 * Dagger subcomponent that fills the @Inject members of a StatementActivity through
 * AndroidInjector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.payment.ui.StatementActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface StatementActivityInjector extends AndroidInjector<StatementActivity> {

  /**
   * The builder is seeded with the activity before build.
   */
  @Subcomponent.Builder
  abstract class StatementActivityInjectorBuilder extends AndroidInjector.Builder<StatementActivity> {
  }

}
