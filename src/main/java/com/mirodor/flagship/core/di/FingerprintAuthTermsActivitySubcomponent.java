/*
 * Declares the injector that fills FingerprintAuthTermsActivity's dependencies, which its nested
 * AndroidInjector.Builder creates for each instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.fingerprintauth.ui.FingerprintAuthTermsActivity;

import dagger.android.AndroidInjector;

public interface FingerprintAuthTermsActivitySubcomponent extends AndroidInjector<FingerprintAuthTermsActivity> {
    abstract class Builder extends AndroidInjector.Builder<FingerprintAuthTermsActivity> {}
}
