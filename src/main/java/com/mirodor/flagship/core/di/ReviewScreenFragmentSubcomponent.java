/*
 * Dagger Android injector for ReviewScreenFragment; its Builder takes the fragment instance and
 * builds the injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.shop.paymentflow.ReviewScreenFragment;

import dagger.android.AndroidInjector;

public interface ReviewScreenFragmentSubcomponent extends AndroidInjector<ReviewScreenFragment> {
  abstract class Builder extends AndroidInjector.Builder<ReviewScreenFragment> {}
}
