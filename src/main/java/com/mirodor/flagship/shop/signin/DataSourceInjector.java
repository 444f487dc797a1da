/*
 * Assigns a lazy sign-out manager handle to a sign-in fragment, so Dagger resolves the manager
 * only when it is first used.
 */
package com.mirodor.flagship.shop.signin;

import com.mirodor.flagship.core.auth.SignOutManager;

import dagger.Lazy;

/** Field injecting class for {@link com.mirodor.flagship.shop.signin.SignInFragment} */
public final class DataSourceInjector {
  public static void injectDataSource(SignInFragment instance,
      Lazy<SignOutManager> signOutManager) {
    instance.signoutManager = signOutManager;
  }
}
