package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.AutopayTermsStep;

import d.b.e_2;
import d.b.h_2;

public final class SignupFlowProviderFactory implements e_2<AutopayTermsStep> {

    /**
     * Returns signup step one. SignupFlowAlternateProviderFactory uses the same method name for
     * step two.
     */
    public static AutopayTermsStep alternateFlow(ProvidersModule module) {
        return h_2.c(module.provideGeneralSignupStepOne(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AutopayTermsStep get() {
        return null;
    }
}
