/*
 * Dagger factory for SingleFaqViewModel, holding providers for ServiceConfig, FaqTopicsSource and
 * Context. The constructor and create only store them. Each get call passes the first two
 * providers' values to the view model's constructor, in that order, and then gives the new
 * instance and the Context to ContextInjector.injectContext.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import app.care.repository.FaqTopicsSource;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SingleFaqViewModel_Factory implements Factory<SingleFaqViewModel> {
  private final Provider<ServiceConfig> serviceConfigProvider;

  private final Provider<FaqTopicsSource> faqTopicsSourceProvider;

  private final Provider<Context> contextProvider;

  public SingleFaqViewModel_Factory(Provider<ServiceConfig> serviceConfigProvider,
      Provider<FaqTopicsSource> faqTopicsSourceProvider, Provider<Context> contextProvider) {
    this.serviceConfigProvider = serviceConfigProvider;
    this.faqTopicsSourceProvider = faqTopicsSourceProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static twin of the constructor with the same three providers in the same order.
   */
  public static SingleFaqViewModel_Factory create(Provider<ServiceConfig> serviceConfigProvider,
      Provider<FaqTopicsSource> faqTopicsSourceProvider, Provider<Context> contextProvider) {
    return new SingleFaqViewModel_Factory(serviceConfigProvider, faqTopicsSourceProvider, contextProvider);
  }

  @Override
  public SingleFaqViewModel get() {
    // A new view model is created per call, and both constructor dependencies are fetched again
    // each time.
    SingleFaqViewModel instance = new SingleFaqViewModel(serviceConfigProvider.get(), faqTopicsSourceProvider.get());
    // Needs the finished instance, so the Context cannot be used by the view model's constructor.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
