/*
 * Dagger Android injector for NumberStrategyActivity; its Builder takes the activity instance and
 * builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.NumberStrategyActivity;

import dagger.android.AndroidInjector;

public interface NumberStrategyActivitySubcomponent extends AndroidInjector<NumberStrategyActivity> {
  abstract class Builder extends AndroidInjector.Builder<NumberStrategyActivity> {}
}
