package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.AutopayTermsStep;

import d.b.e_2;
import d.b.h_2;

public final class SignupFlowAlternateProviderFactory implements e_2<AutopayTermsStep> {

    public static AutopayTermsStep alternateFlow(ProvidersModule module) {
        // Returns signup step two. SignupFlowProviderFactory uses the same method name for step
        // one.
        return h_2.c(module.provideGeneralSignupStepTwo(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AutopayTermsStep get() {
        return null;
    }
}
