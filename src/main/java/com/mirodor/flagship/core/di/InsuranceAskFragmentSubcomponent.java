/*
 * Dagger Android injector for InsuranceAskFragment; its Builder takes the fragment instance and
 * builds the injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.shop.choice.InsuranceAskFragment;

import dagger.android.AndroidInjector;

public interface InsuranceAskFragmentSubcomponent extends AndroidInjector<InsuranceAskFragment> {
  abstract class Builder extends AndroidInjector.Builder<InsuranceAskFragment> {}
}
