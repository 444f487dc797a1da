/*
 * Declares an injector for FindAtmFragment, which its nested AndroidInjector.Builder creates for a
 * given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.payment.ui.accesscode.FindAtmFragment;

import dagger.android.AndroidInjector;

public interface PaymentReviewSubcomponent extends AndroidInjector<FindAtmFragment> {
    abstract class Builder extends AndroidInjector.Builder<FindAtmFragment> {}
}
