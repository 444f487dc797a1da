/*
 * Declares an injector for OnboardingFragment, which its nested AndroidInjector.Builder creates
 * for a given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.onboarding.OnboardingFragment;

import dagger.android.AndroidInjector;

public interface OnboardingSubcomponent extends AndroidInjector<OnboardingFragment> {
    abstract class Builder extends AndroidInjector.Builder<OnboardingFragment> {}
}
