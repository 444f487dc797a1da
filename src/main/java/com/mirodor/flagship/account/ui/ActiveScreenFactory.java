package com.mirodor.flagship.account.ui;

import android.content.Context;

import app.payment.dropin.DropInHelper;
import account.impl.AccountRepository;
import com.mirodor.flagship.core.factories.EmailValidator;
import com.mirodor.flagship.core.factories.NameValidator;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AccountEditViewModel on every get() and keeps none, so whether dependencies are
 * shared depends only on how each Provider is scoped.
 */
public final class ActiveScreenFactory implements Factory<AccountEditViewModel> {
  private final Provider<AccountRepository> sessionProvider;
  private final Provider<DropInHelper> accountProvider;
  private final Provider<AccountInfoTransformerFactory> serviceProvider;
  private final Provider<EmailValidator> storeProvider;
  private final Provider<NameValidator> cartProvider;
  private final Provider<Context> contextProvider;

  public ActiveScreenFactory(Provider<AccountRepository> sessionProvider,
      Provider<DropInHelper> accountProvider,
      Provider<AccountInfoTransformerFactory> serviceProvider, Provider<EmailValidator> storeProvider,
      Provider<NameValidator> cartProvider, Provider<Context> contextProvider) {
    this.sessionProvider = sessionProvider;
    this.accountProvider = accountProvider;
    this.serviceProvider = serviceProvider;
    this.storeProvider = storeProvider;
    this.cartProvider = cartProvider;
    this.contextProvider = contextProvider;
  }

  public static ActiveScreenFactory create(Provider<AccountRepository> sessionProvider,
      Provider<DropInHelper> accountProvider, Provider<AccountInfoTransformerFactory> serviceProvider,
      Provider<EmailValidator> storeProvider, Provider<NameValidator> cartProvider,
      Provider<Context> contextProvider) {
    return new ActiveScreenFactory(sessionProvider, accountProvider, serviceProvider, storeProvider,
        cartProvider, contextProvider);
  }

  @Override
  public AccountEditViewModel get() {
    // Five positional arguments: repository, drop-in helper, transformer factory, email validator,
    // name validator. The Context is not among them.
    AccountEditViewModel instance = new AccountEditViewModel(sessionProvider.get(),
        accountProvider.get(),
        serviceProvider.get(), storeProvider.get(), cartProvider.get());
    // The Context is applied only after the constructor has returned, so the view model cannot use
    // it during construction.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
