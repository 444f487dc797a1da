/*
 * Holds a static alternateFlow that returns ProvidersModule.provideGeneralSignupStepTwo as an
 * AutopayTermsStep and throws NullPointerException with the stated message if the module yields
 * null.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.AutopayTermsStep;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignupFlowAlternateProviderFactory implements Factory<AutopayTermsStep> {

    public static AutopayTermsStep alternateFlow(ProvidersModule module) {
        return Preconditions.checkNotNull(module.provideGeneralSignupStepTwo(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AutopayTermsStep get() {
        return null;
    }
}
