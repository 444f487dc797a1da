/*
 * Declares an injector for StatementDetailsFragment2, which its nested AndroidInjector.Builder
 * creates for each given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.payment.ui.StatementDetailsFragment2;

import dagger.android.AndroidInjector;

public interface PaymentScreenSubcomponent extends AndroidInjector<StatementDetailsFragment2> {
    abstract class Builder extends AndroidInjector.Builder<StatementDetailsFragment2> {}
}
