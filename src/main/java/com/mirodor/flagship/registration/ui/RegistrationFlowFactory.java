package com.mirodor.flagship.registration.ui;

import android.content.Context;

import app.cart.OmniscriptNavigator;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Returns a fresh RegistrationViewModel per get(). Two providers feed the constructor and context
 * is injected after it.
 */
public final class RegistrationFlowFactory implements Factory<RegistrationViewModel>{
  private final Provider<NAFFlowService> repositoryProvider;

  private final Provider<OmniscriptNavigator> apiProvider;

  private final Provider<Context> contextProvider;

  public RegistrationFlowFactory(Provider<NAFFlowService> repositoryProvider,
      Provider<OmniscriptNavigator> apiProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  public static RegistrationFlowFactory create(Provider<NAFFlowService> repositoryProvider,
      Provider<OmniscriptNavigator> apiProvider, Provider<Context> contextProvider) {
    return new RegistrationFlowFactory(repositoryProvider, apiProvider, contextProvider);
  }

  @Override
  public RegistrationViewModel get() {
    // Both providers are resolved on each call. The argument order must follow the constructor's
    // parameters.
    RegistrationViewModel instance = new RegistrationViewModel(repositoryProvider.get(), apiProvider.get());
    // Context is only available once construction finishes.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
