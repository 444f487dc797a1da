package app.device.upgrade;

import android.content.Context;

import app.device.condition.source.ConditionDataSource;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import d.b.e_2;

public final class ConditionStoreFactory implements e_2<DeviceConditionViewModel> {
  private final h.a.a<NAFFlowService> repository;

  private final h.a.a<ConditionDataSource> conditionSource;

  private final h.a.a<Context> context;

  public ConditionStoreFactory(h.a.a<NAFFlowService> repository,
      h.a.a<ConditionDataSource> conditionSource, h.a.a<Context> context) {
    this.repository = repository;
    this.conditionSource = conditionSource;
    this.context = context;
  }

  public static ConditionStoreFactory create(h.a.a<NAFFlowService> repository,
      h.a.a<ConditionDataSource> conditionSource, h.a.a<Context> context) {
    return new ConditionStoreFactory(repository, conditionSource, context);
  }

  /**
   * The view model is built without a context and gets one only afterwards, so its constructor
   * must not depend on it. Every call yields a new instance.
   */
  @Override
  public DeviceConditionViewModel get() {
    DeviceConditionViewModel instance = new DeviceConditionViewModel(repository.get(), conditionSource.get());
    // Injection runs before the instance is returned, so callers never receive it without a
    // context.
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
