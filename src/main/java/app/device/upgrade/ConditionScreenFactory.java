/*
 * Dagger factory for MyDeviceViewModel. It holds six providers: context, two account repositories,
 * remote config, orders and environment. On each get it builds a fresh view model, then sets its
 * context through ContextInjector. Nothing is resolved when the factory is created; every
 * dependency is read from its provider inside get.
 */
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
  /**
   * Read twice per get, once for the constructor and once for injection. A provider that hands out
   * different instances would therefore give the two uses different contexts.
   */
  private final javax.inject.Provider<Context> context;

  private final javax.inject.Provider<AccountAuthRepositoryImpl> defaultAccountRepository;

  private final javax.inject.Provider<RemoteConfigRepository> remoteConfigRepository;

  private final javax.inject.Provider<AccountManager2> ssoAccountRepository;

  private final javax.inject.Provider<OrderRepositoryImpl> defaultOrderRepository;

  private final javax.inject.Provider<ServiceConfig> environmentRepository;

  public ConditionScreenFactory(javax.inject.Provider<Context> context, javax.inject.Provider<AccountAuthRepositoryImpl> defaultAccountRepository,
      javax.inject.Provider<RemoteConfigRepository> remoteConfigRepository, javax.inject.Provider<AccountManager2> ssoAccountRepository,
      javax.inject.Provider<OrderRepositoryImpl> defaultOrderRepository, javax.inject.Provider<ServiceConfig> environmentRepository) {
    this.context = context;
    this.defaultAccountRepository = defaultAccountRepository;
    this.remoteConfigRepository = remoteConfigRepository;
    this.ssoAccountRepository = ssoAccountRepository;
    this.defaultOrderRepository = defaultOrderRepository;
    this.environmentRepository = environmentRepository;
  }

  /**
   * Static factory method with the same effect as the constructor.
   */
  public static ConditionScreenFactory create(javax.inject.Provider<Context> context,
      javax.inject.Provider<AccountAuthRepositoryImpl> defaultAccountRepository, javax.inject.Provider<RemoteConfigRepository> remoteConfigRepository,
      javax.inject.Provider<AccountManager2> ssoAccountRepository, javax.inject.Provider<OrderRepositoryImpl> defaultOrderRepository,
      javax.inject.Provider<ServiceConfig> environmentRepository) {
    return new ConditionScreenFactory(context, defaultAccountRepository, remoteConfigRepository, ssoAccountRepository, defaultOrderRepository, environmentRepository);
  }

  @Override
  public MyDeviceViewModel get() {
    // Each provider is resolved here, so each call yields a new view model with freshly obtained
    // dependencies.
    MyDeviceViewModel instance = new MyDeviceViewModel(context.get(), defaultAccountRepository.get(), remoteConfigRepository.get(), ssoAccountRepository.get(), defaultOrderRepository.get(), environmentRepository.get());
    // Injection happens after construction, so anything it sets is not yet in place while the
    // MyDeviceViewModel constructor runs.
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
