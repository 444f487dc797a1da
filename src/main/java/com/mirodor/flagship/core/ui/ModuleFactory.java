/*
 * Builds an SslErrorDelegate for Dagger. Each get() queries the SslErrorListener provider and
 * constructs a new delegate with the result, then queries the Context provider and passes both to
 * ContextInjector.injectContext.
 */
package com.mirodor.flagship.core.ui;

import android.content.Context;

import com.mirodor.flagship.core.ssl.SslErrorListener;

import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModuleFactory implements Factory<SslErrorDelegate> {
  private final Provider<SslErrorListener> delegateProvider;

  private final Provider<Context> contextProvider;

  public ModuleFactory(Provider<SslErrorListener> delegateProvider, Provider<Context> contextProvider) {
    this.delegateProvider = delegateProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SslErrorDelegate get() {
    SslErrorDelegate instance = new SslErrorDelegate(delegateProvider.get());
    // Comes after construction, so the delegate's constructor cannot rely on the Context; if this
    // call throws, the delegate just built is not returned.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static ModuleFactory create(Provider<SslErrorListener> delegateProvider,
      Provider<Context> contextProvider) {
    return new ModuleFactory(delegateProvider, contextProvider);
  }
}
