/*
 * Dagger subcomponent that injects the @Inject members of a StatementDetailsActivity through
 * AndroidInjector's inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.payment.ui.StatementDetailsActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface StatementDetailsActivityInjector extends AndroidInjector<StatementDetailsActivity> {

  /**
   * The builder is seeded with the activity instance, then builds the injector.
   */
  @Subcomponent.Builder
  abstract class StatementDetailsActivityInjectorBuilder extends AndroidInjector.Builder<StatementDetailsActivity> {
  }
}
