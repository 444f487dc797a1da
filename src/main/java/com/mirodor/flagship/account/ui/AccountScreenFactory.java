package com.mirodor.flagship.account.ui;

import android.content.Context;

import java.text.NumberFormat;

import app.payment.dropin.DropInHelper;
import account.impl.AccountRepository;
import account.impl.AccountService;
import app.order.repository.OrderRepositoryImpl;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.factories.EmailValidator;
import com.mirodor.flagship.core.factories.NameValidator;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new EditAccountViewModel on every get() and keeps no instance, so reuse of each
 * dependency depends on its Provider's scope.
 */
public final class AccountScreenFactory implements Factory<EditAccountViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AccountRepository> sessionProvider;

  private final Provider<ServiceConfig> metricsProvider;

  private final Provider<NumberFormat> numberFormatProvider;

  private final Provider<DropInHelper> accountServiceProvider;

  private final Provider<AccountInfoTransformerFactory> coreServiceProvider;

  private final Provider<EmailValidator> storeProvider;

  private final Provider<NameValidator> cartProvider;

  private final Provider<AccountService> orderProvider;

  private final Provider<OrderRepositoryImpl> nativeProvider;

  public AccountScreenFactory(Provider<Context> contextProvider,
      Provider<AccountRepository> sessionProvider,
      Provider<ServiceConfig> metricsProvider, Provider<NumberFormat> numberFormatProvider,
      Provider<DropInHelper> accountServiceProvider,
      Provider<AccountInfoTransformerFactory> coreServiceProvider, Provider<EmailValidator> storeProvider,
      Provider<NameValidator> cartProvider, Provider<AccountService> orderProvider,
      Provider<OrderRepositoryImpl> nativeProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.metricsProvider = metricsProvider;
    this.numberFormatProvider = numberFormatProvider;
    this.accountServiceProvider = accountServiceProvider;
    this.coreServiceProvider = coreServiceProvider;
    this.storeProvider = storeProvider;
    this.cartProvider = cartProvider;
    this.orderProvider = orderProvider;
    this.nativeProvider = nativeProvider;
  }

  /**
   * A static entry point equivalent to the constructor, with the same parameter order.
   */
  public static AccountScreenFactory create(Provider<Context> contextProvider,
      Provider<AccountRepository> sessionProvider, Provider<ServiceConfig> metricsProvider,
      Provider<NumberFormat> numberFormatProvider, Provider<DropInHelper> accountServiceProvider,
      Provider<AccountInfoTransformerFactory> coreServiceProvider, Provider<EmailValidator> storeProvider,
      Provider<NameValidator> cartProvider, Provider<AccountService> orderProvider,
      Provider<OrderRepositoryImpl> nativeProvider) {
    return new AccountScreenFactory(contextProvider, sessionProvider, metricsProvider,
        numberFormatProvider, accountServiceProvider, coreServiceProvider, storeProvider,
        cartProvider, orderProvider, nativeProvider);
  }

  @Override
  public EditAccountViewModel get() {
    // Ten positional arguments in field order. The Context comes first and is passed to the
    // constructor as well as injected below.
    EditAccountViewModel instance = new EditAccountViewModel(contextProvider.get(),
        sessionProvider.get(), metricsProvider.get(), numberFormatProvider.get(),
        accountServiceProvider.get(), coreServiceProvider.get(), storeProvider.get(),
        cartProvider.get(), orderProvider.get(), nativeProvider.get());
    // This is a second contextProvider.get() call. The injected Context is the same object as the
    // constructor's only if the provider returns a single instance.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
