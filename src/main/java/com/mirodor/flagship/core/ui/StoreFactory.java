package com.mirodor.flagship.core.ui;

import android.content.Context;

import com.mirodor.flagship.core.auth.SignOutManager;

import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() returns a new SignOutViewModel. Its Context is set after the constructor runs, so the
 * constructor cannot use it.
 */
public final class StoreFactory implements Factory<SignOutViewModel> {
  private final Provider<SignOutManager> cacheProvider;

  private final Provider<Context> contextProvider;

  public StoreFactory(Provider<SignOutManager> cacheProvider, Provider<Context> contextProvider) {
    this.cacheProvider = cacheProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SignOutViewModel get() {
    SignOutViewModel instance = new SignOutViewModel(cacheProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static StoreFactory create(Provider<SignOutManager> cacheProvider,
      Provider<Context> contextProvider) {
    return new StoreFactory(cacheProvider, contextProvider);
  }
}
