/*
 * Produces a new AccountViewModel on each get() call. The constructor receives values from six
 * Providers: the account repository, the account state source, the sign-out manager, an
 * AccountTransformerFactory and the email and name validators. A seventh Provider supplies a
 * Context, which is attached through ContextInjector. Nothing is cached between calls, so every
 * Provider is asked again each time.
 */
package com.mirodor.flagship.account.ui;

import android.content.Context;

import account.impl.AccountRepository;
import account.impl.AccountStateSource;
import com.mirodor.flagship.core.auth.SignOutManager;
import com.mirodor.flagship.core.factories.EmailValidator;
import com.mirodor.flagship.core.factories.NameValidator;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BillingScreenFactory implements Factory<AccountViewModel> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<AccountStateSource> accountStateSourceProvider;

  private final Provider<SignOutManager> signOutManagerProvider;

  /**
   * Holds an AccountTransformerFactory, not the AccountInfoTransformerFactory that the other
   * screen factories in this package pass on.
   */
  private final Provider<AccountTransformerFactory> accountTransformerFactoryProvider;

  private final Provider<EmailValidator> emailValidatorProvider;

  private final Provider<NameValidator> nameValidatorProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores the seven Providers without calling any of them.
   */
  public BillingScreenFactory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<AccountStateSource> accountStateSourceProvider, Provider<SignOutManager> signOutManagerProvider,
      Provider<AccountTransformerFactory> accountTransformerFactoryProvider, Provider<EmailValidator> emailValidatorProvider,
      Provider<NameValidator> nameValidatorProvider, Provider<Context> contextProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.accountStateSourceProvider = accountStateSourceProvider;
    this.signOutManagerProvider = signOutManagerProvider;
    this.accountTransformerFactoryProvider = accountTransformerFactoryProvider;
    this.emailValidatorProvider = emailValidatorProvider;
    this.nameValidatorProvider = nameValidatorProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Matches the constructor's argument order exactly. Because every Provider has a distinct type
   * argument, a swapped pair would not compile.
   */
  public static BillingScreenFactory create(Provider<AccountRepository> accountRepositoryProvider,
      Provider<AccountStateSource> accountStateSourceProvider, Provider<SignOutManager> signOutManagerProvider,
      Provider<AccountTransformerFactory> accountTransformerFactoryProvider, Provider<EmailValidator> emailValidatorProvider,
      Provider<NameValidator> nameValidatorProvider, Provider<Context> contextProvider) {
    return new BillingScreenFactory(accountRepositoryProvider, accountStateSourceProvider,
        signOutManagerProvider, accountTransformerFactoryProvider, emailValidatorProvider, nameValidatorProvider,contextProvider);
  }

  @Override
  public AccountViewModel get() {
    // The six values are passed in the parameter order of AccountViewModel's constructor. The
    // Context is not among them.
    AccountViewModel instance = new AccountViewModel(accountRepositoryProvider.get(),
        accountStateSourceProvider.get(),signOutManagerProvider.get(), accountTransformerFactoryProvider.get(), emailValidatorProvider.get(),
        nameValidatorProvider.get());
    // The Context is set only after construction, so the view model does not yet have it while its
    // constructor runs.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
