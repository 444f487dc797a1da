/*
 * Builds a new EditAccountViewModel each time get() is called. It takes one value from each of ten
 * injected Providers, passes them to the constructor, and then hands the new instance a Context
 * through ContextInjector. The factory keeps only the Providers and never the objects they return,
 * so whether two view models share a dependency depends on how each Provider is scoped. create is
 * a static shortcut for the constructor and takes the same arguments in the same order.
 */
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

public final class AccountScreenFactory implements Factory<EditAccountViewModel> {
  /**
   * Context is read from this Provider twice in get(): once as the first constructor argument and
   * once for ContextInjector.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<ServiceConfig> serviceConfigProvider;

  private final Provider<NumberFormat> numberFormatProvider;

  private final Provider<DropInHelper> dropInHelperProvider;

  private final Provider<AccountInfoTransformerFactory> accountInfoTransformerFactoryProvider;

  private final Provider<EmailValidator> emailValidatorProvider;

  private final Provider<NameValidator> nameValidatorProvider;

  private final Provider<AccountService> accountServiceProvider;

  private final Provider<OrderRepositoryImpl> orderRepositoryImplProvider;

  /**
   * Only stores the Providers and calls none of them, so no dependency is created until get()
   * runs.
   */
  public AccountScreenFactory(Provider<Context> contextProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<ServiceConfig> serviceConfigProvider, Provider<NumberFormat> numberFormatProvider,
      Provider<DropInHelper> dropInHelperProvider,
      Provider<AccountInfoTransformerFactory> accountInfoTransformerFactoryProvider, Provider<EmailValidator> emailValidatorProvider,
      Provider<NameValidator> nameValidatorProvider, Provider<AccountService> accountServiceProvider,
      Provider<OrderRepositoryImpl> orderRepositoryImplProvider) {
    this.contextProvider = contextProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.serviceConfigProvider = serviceConfigProvider;
    this.numberFormatProvider = numberFormatProvider;
    this.dropInHelperProvider = dropInHelperProvider;
    this.accountInfoTransformerFactoryProvider = accountInfoTransformerFactoryProvider;
    this.emailValidatorProvider = emailValidatorProvider;
    this.nameValidatorProvider = nameValidatorProvider;
    this.accountServiceProvider = accountServiceProvider;
    this.orderRepositoryImplProvider = orderRepositoryImplProvider;
  }

  /**
   * Every parameter has a different Provider type argument, so passing two of them in swapped
   * order fails to compile instead of wiring the wrong dependency.
   */
  public static AccountScreenFactory create(Provider<Context> contextProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<ServiceConfig> serviceConfigProvider,
      Provider<NumberFormat> numberFormatProvider, Provider<DropInHelper> dropInHelperProvider,
      Provider<AccountInfoTransformerFactory> accountInfoTransformerFactoryProvider, Provider<EmailValidator> emailValidatorProvider,
      Provider<NameValidator> nameValidatorProvider, Provider<AccountService> accountServiceProvider,
      Provider<OrderRepositoryImpl> orderRepositoryImplProvider) {
    return new AccountScreenFactory(contextProvider, accountRepositoryProvider, serviceConfigProvider,
        numberFormatProvider, dropInHelperProvider, accountInfoTransformerFactoryProvider, emailValidatorProvider,
        nameValidatorProvider, accountServiceProvider, orderRepositoryImplProvider);
  }

  @Override
  public EditAccountViewModel get() {
    // Each Provider is asked in the order that EditAccountViewModel's constructor lists its
    // parameters. Each get() returns either a new object or a shared one, depending on that
    // Provider's binding.
    EditAccountViewModel instance = new EditAccountViewModel(contextProvider.get(),
        accountRepositoryProvider.get(), serviceConfigProvider.get(), numberFormatProvider.get(),
        dropInHelperProvider.get(), accountInfoTransformerFactoryProvider.get(), emailValidatorProvider.get(),
        nameValidatorProvider.get(), accountServiceProvider.get(), orderRepositoryImplProvider.get());
    // The Context is supplied only after the constructor has returned. contextProvider.get() is
    // called again here, so if that Provider is unscoped, this Context need not be the same object
    // the constructor received.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
