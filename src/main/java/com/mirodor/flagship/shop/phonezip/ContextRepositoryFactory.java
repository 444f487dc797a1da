/*
 * Provides PhoneZipViewModel instances. Unlike the sibling factories, it uses the Context twice:
 * as a constructor argument, and afterwards when it is passed to ContextInjector with the new view
 * model.
 */
package com.mirodor.flagship.shop.phonezip;

import android.content.Context;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextRepositoryFactory implements Factory<PhoneZipViewModel> {
  private final Provider<Context> context;

  private final Provider<NAFFlowService> flowRepository;

  public ContextRepositoryFactory(Provider<Context> context, Provider<NAFFlowService> flowRepository) {
    this.context = context;
    this.flowRepository = flowRepository;
  }

  public static ContextRepositoryFactory create(Provider<Context> context,
      Provider<NAFFlowService> flowRepository) {
    return new ContextRepositoryFactory(context, flowRepository);
  }

  @Override
  public PhoneZipViewModel get() {
    PhoneZipViewModel instance = new PhoneZipViewModel(context.get(), flowRepository.get());
    // This is a second get on the context provider. Whether it returns the same object given to
    // the constructor depends on that provider's binding.
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
