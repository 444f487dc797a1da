/*
 * Dagger Android injector for SignInFragment; its Builder takes the fragment and builds the
 * injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.shop.signin.SignInFragment;

import dagger.android.AndroidInjector;

public interface SignInFragmentSubcomponent extends AndroidInjector<SignInFragment> {
  abstract class Builder extends AndroidInjector.Builder<SignInFragment> {}
}
