/*
 * Builds a RegistrationViewModel from an NAFFlowService and an OmniscriptNavigator, then sets a
 * Context on it through ContextInjector before returning it. The factory holds providers rather
 * than their values. Each get() call asks all three again and returns a distinct view model.
 */
package com.mirodor.flagship.registration.ui;

import android.content.Context;

import app.cart.OmniscriptNavigator;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationFlowFactory implements Factory<RegistrationViewModel>{
  private final Provider<NAFFlowService> nafFlowServiceProvider;

  private final Provider<OmniscriptNavigator> omniscriptNavigatorProvider;

  private final Provider<Context> contextProvider;

  public RegistrationFlowFactory(Provider<NAFFlowService> nafFlowServiceProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<Context> contextProvider) {
    this.nafFlowServiceProvider = nafFlowServiceProvider;
    this.omniscriptNavigatorProvider = omniscriptNavigatorProvider;
    this.contextProvider = contextProvider;
  }

  public static RegistrationFlowFactory create(Provider<NAFFlowService> nafFlowServiceProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<Context> contextProvider) {
    return new RegistrationFlowFactory(nafFlowServiceProvider, omniscriptNavigatorProvider, contextProvider);
  }

  @Override
  public RegistrationViewModel get() {
    // The view model's constructor takes only these two arguments. The Context from the third
    // provider is applied on the next line, once the object exists.
    RegistrationViewModel instance = new RegistrationViewModel(nafFlowServiceProvider.get(), omniscriptNavigatorProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
