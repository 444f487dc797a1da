/*
 * Builds a SignOutViewModel for Dagger. Each get() takes a SignOutManager from its provider and
 * constructs a new view model around it. It then queries the Context provider and passes both to
 * ContextInjector.injectContext.
 */
package com.mirodor.flagship.core.ui;

import android.content.Context;

import com.mirodor.flagship.core.auth.SignOutManager;

import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreFactory implements Factory<SignOutViewModel> {
  private final Provider<SignOutManager> signOutManagerProvider;

  private final Provider<Context> contextProvider;

  public StoreFactory(Provider<SignOutManager> signOutManagerProvider, Provider<Context> contextProvider) {
    this.signOutManagerProvider = signOutManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SignOutViewModel get() {
    SignOutViewModel instance = new SignOutViewModel(signOutManagerProvider.get());
    // Happens after construction, so SignOutViewModel's constructor cannot use the Context.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static StoreFactory create(Provider<SignOutManager> signOutManagerProvider,
      Provider<Context> contextProvider) {
    return new StoreFactory(signOutManagerProvider, contextProvider);
  }
}
