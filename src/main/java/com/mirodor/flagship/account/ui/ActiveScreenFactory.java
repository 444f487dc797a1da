/*
 * Creates an AccountEditViewModel from five constructor dependencies: a repository, a drop-in
 * helper, a transformer factory and two validators. It then gives the instance a Context through
 * ContextInjector.
 */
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
  private final Provider<AccountRepository> accountRepositoryProvider;
  private final Provider<DropInHelper> dropInHelperProvider;
  private final Provider<AccountInfoTransformerFactory> accountInfoTransformerFactoryProvider;
  private final Provider<EmailValidator> emailValidatorProvider;
  private final Provider<NameValidator> nameValidatorProvider;
  /**
   * Context is not a constructor argument here. get() uses it only after the view model has been
   * built.
   */
  private final Provider<Context> contextProvider;

  /**
   * Only stores the six Providers. Nothing is requested from them until get().
   */
  public ActiveScreenFactory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<DropInHelper> dropInHelperProvider,
      Provider<AccountInfoTransformerFactory> accountInfoTransformerFactoryProvider, Provider<EmailValidator> emailValidatorProvider,
      Provider<NameValidator> nameValidatorProvider, Provider<Context> contextProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.dropInHelperProvider = dropInHelperProvider;
    this.accountInfoTransformerFactoryProvider = accountInfoTransformerFactoryProvider;
    this.emailValidatorProvider = emailValidatorProvider;
    this.nameValidatorProvider = nameValidatorProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Takes the same arguments in the same order as the constructor, with the Context Provider last.
   */
  public static ActiveScreenFactory create(Provider<AccountRepository> accountRepositoryProvider,
      Provider<DropInHelper> dropInHelperProvider, Provider<AccountInfoTransformerFactory> accountInfoTransformerFactoryProvider,
      Provider<EmailValidator> emailValidatorProvider, Provider<NameValidator> nameValidatorProvider,
      Provider<Context> contextProvider) {
    return new ActiveScreenFactory(accountRepositoryProvider, dropInHelperProvider, accountInfoTransformerFactoryProvider, emailValidatorProvider,
        nameValidatorProvider, contextProvider);
  }

  @Override
  public AccountEditViewModel get() {
    // Arguments follow the order of AccountEditViewModel's constructor parameters. The Context
    // Provider is left out here and used on the next step.
    AccountEditViewModel instance = new AccountEditViewModel(accountRepositoryProvider.get(),
        dropInHelperProvider.get(),
        accountInfoTransformerFactoryProvider.get(), emailValidatorProvider.get(), nameValidatorProvider.get());
    // The Context reaches the instance only after its constructor has returned.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
