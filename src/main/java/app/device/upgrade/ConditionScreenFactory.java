package app.device.upgrade;

import android.content.Context;

import account.impl.AccountAuthRepositoryImpl;
import account.impl.AccountManager2;
import app.order.repository.OrderRepositoryImpl;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;

import d.b.e_2;

public final class ConditionScreenFactory implements e_2<MyDeviceViewModel> {
  private final h.a.a<Context> context;

  private final h.a.a<AccountAuthRepositoryImpl> settings;

  private final h.a.a<RemoteConfigRepository> deviceInfo;

  private final h.a.a<AccountManager2> analytics;

  private final h.a.a<OrderRepositoryImpl> flowState;

  private final h.a.a<ServiceConfig> navigator;

  public ConditionScreenFactory(h.a.a<Context> context, h.a.a<AccountAuthRepositoryImpl> settings,
      h.a.a<RemoteConfigRepository> deviceInfo, h.a.a<AccountManager2> analytics,
      h.a.a<OrderRepositoryImpl> flowState, h.a.a<ServiceConfig> navigator) {
    this.context = context;
    this.settings = settings;
    this.deviceInfo = deviceInfo;
    this.analytics = analytics;
    this.flowState = flowState;
    this.navigator = navigator;
  }

  public static ConditionScreenFactory create(h.a.a<Context> context,
      h.a.a<AccountAuthRepositoryImpl> settings, h.a.a<RemoteConfigRepository> deviceInfo,
      h.a.a<AccountManager2> analytics, h.a.a<OrderRepositoryImpl> flowState,
      h.a.a<ServiceConfig> navigator) {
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
