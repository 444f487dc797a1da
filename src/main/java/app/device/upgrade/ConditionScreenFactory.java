package app.device.upgrade;

import android.content.Context;

import account.impl.AccountAuthRepositoryImpl;
import account.impl.AccountManager2;
import app.order.repository.OrderRepositoryImpl;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;

public final class ConditionScreenFactory implements Factory<MyDeviceViewModel> {
  private final javax.inject.Provider<Context> context;

  private final javax.inject.Provider<AccountAuthRepositoryImpl> settings;

  private final javax.inject.Provider<RemoteConfigRepository> deviceInfo;

  private final javax.inject.Provider<AccountManager2> analytics;

  private final javax.inject.Provider<OrderRepositoryImpl> flowState;

  private final javax.inject.Provider<ServiceConfig> navigator;

  public ConditionScreenFactory(javax.inject.Provider<Context> context, javax.inject.Provider<AccountAuthRepositoryImpl> settings,
      javax.inject.Provider<RemoteConfigRepository> deviceInfo, javax.inject.Provider<AccountManager2> analytics,
      javax.inject.Provider<OrderRepositoryImpl> flowState, javax.inject.Provider<ServiceConfig> navigator) {
    this.context = context;
    this.settings = settings;
    this.deviceInfo = deviceInfo;
    this.analytics = analytics;
    this.flowState = flowState;
    this.navigator = navigator;
  }

  public static ConditionScreenFactory create(javax.inject.Provider<Context> context,
      javax.inject.Provider<AccountAuthRepositoryImpl> settings, javax.inject.Provider<RemoteConfigRepository> deviceInfo,
      javax.inject.Provider<AccountManager2> analytics, javax.inject.Provider<OrderRepositoryImpl> flowState,
      javax.inject.Provider<ServiceConfig> navigator) {
    return new ConditionScreenFactory(context, settings, deviceInfo, analytics, flowState, navigator);
  }

  /**
   * Every call builds a new view model. Arguments are passed by position and must follow the
   * parameter order of MyDeviceViewModel's constructor.
   */
  @Override
  public MyDeviceViewModel get() {
    MyDeviceViewModel instance = new MyDeviceViewModel(context.get(), settings.get(), deviceInfo.get(), analytics.get(), flowState.get(), navigator.get());
    // The context is fetched a second time here instead of reusing the one passed to the
    // constructor. The view model receives it both as a constructor argument and through
    // injection.
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
