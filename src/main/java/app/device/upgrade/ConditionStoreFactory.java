/*
 * Dagger factory for DeviceConditionViewModel. It builds the view model from a NAFFlowService and
 * a ConditionDataSource, then injects a Context through ContextInjector.
 */
package app.device.upgrade;

import android.content.Context;

import app.device.condition.source.ConditionDataSource;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

public final class ConditionStoreFactory implements Factory<DeviceConditionViewModel> {
  private final javax.inject.Provider<NAFFlowService> flowRepository;

  private final javax.inject.Provider<ConditionDataSource> conditionSource;

  /**
   * Used only for the injection after construction; the view model's constructor never receives
   * this context.
   */
  private final javax.inject.Provider<Context> context;

  public ConditionStoreFactory(javax.inject.Provider<NAFFlowService> flowRepository,
      javax.inject.Provider<ConditionDataSource> conditionSource, javax.inject.Provider<Context> context) {
    this.flowRepository = flowRepository;
    this.conditionSource = conditionSource;
    this.context = context;
  }

  public static ConditionStoreFactory create(javax.inject.Provider<NAFFlowService> flowRepository,
      javax.inject.Provider<ConditionDataSource> conditionSource, javax.inject.Provider<Context> context) {
    return new ConditionStoreFactory(flowRepository, conditionSource, context);
  }

  @Override
  public DeviceConditionViewModel get() {
    // Each call resolves the providers and creates a separate view model, so two calls yield two
    // instances.
    DeviceConditionViewModel instance = new DeviceConditionViewModel(flowRepository.get(), conditionSource.get());
    // Runs after the constructor, so anything it sets is absent during construction.
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
