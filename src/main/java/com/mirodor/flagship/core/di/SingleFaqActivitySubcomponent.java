/*
 * Dagger Android injector for SingleFaqActivity; its Builder takes the activity instance and
 * builds the injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.SingleFaqActivity;

import dagger.android.AndroidInjector;

public interface SingleFaqActivitySubcomponent extends AndroidInjector<SingleFaqActivity> {
  abstract class Builder extends AndroidInjector.Builder<SingleFaqActivity> {}
}
