/*
 * Declares an injector for SignInActivity, which its nested AndroidInjector.Builder creates for a
 * given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.signin.SignInActivity;

import dagger.android.AndroidInjector;

public interface SignInActivitySubcomponent extends AndroidInjector<SignInActivity> {
    abstract class Builder extends AndroidInjector.Builder<SignInActivity> {}
}
