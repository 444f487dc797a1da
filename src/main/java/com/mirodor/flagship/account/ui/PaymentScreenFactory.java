/*
 * Builds a PreactiveUserViewModel on each get() call. It draws eleven dependencies from their
 * Providers, covering account data, payment, strings, sign-out, validation, remote configuration
 * and account-info transformation. A twelfth Provider supplies a Context, which is injected after
 * construction through ContextInjector. The factory keeps only the Providers, so every call asks
 * them again and sharing depends on their scopes. create is a static shortcut for the constructor.
 */
package com.mirodor.flagship.account.ui;

import android.content.Context;

import app.payment.dropin.DropInHelper;
import account.impl.AccountRepository;
import account.impl.PaymentStatusSource;
import app.payment.service.PaymentApi;
import com.mirodor.flagship.core.auth.SignOutManager;
import com.mirodor.flagship.core.factories.EmailValidator;
import com.mirodor.flagship.core.factories.NameValidator;
import com.mirodor.flagship.core.u.providers.StringSource;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentScreenFactory implements Factory<PreactiveUserViewModel> {
  /**
   * Unlike the other factories in this package, these fields drop the Provider suffix, but each
   * still holds a Provider whose get() is called per view model.
   */
  private final Provider<AccountRepository> accountRepository;

  private final Provider<DropInHelper> dropInHelper;

  private final Provider<PaymentTypeTextFactory> paymentTypeTextFactory;

  private final Provider<StringSource> stringSource;

  private final Provider<PaymentApi> paymentApi;

  private final Provider<PaymentStatusSource> paymentStatusSource;

  private final Provider<SignOutManager> signOutManager;

  private final Provider<NameValidator> nameValidator;

  private final Provider<EmailValidator> emailValidator;

  private final Provider<RemoteConfigRepository> remoteConfigRepository;

  /**
   * Holds an AccountInfoTransformerFactory despite its shorter name. It is passed as the last
   * constructor argument in get().
   */
  private final Provider<AccountInfoTransformerFactory> accountTransformerFactory;

  /**
   * Used only after construction in get(). It is not a constructor argument of
   * PreactiveUserViewModel.
   */
  private final Provider<Context> context;

  /**
   * Only stores the Providers. No dependency is created until get().
   */
  public PaymentScreenFactory(Provider<AccountRepository> accountRepository,
      Provider<DropInHelper> dropInHelper, Provider<PaymentTypeTextFactory> paymentTypeTextFactory,
      Provider<StringSource> stringSource, Provider<PaymentApi> paymentApi,
      Provider<PaymentStatusSource> paymentStatusSource, Provider<SignOutManager> signOutManager,
      Provider<NameValidator> nameValidator, Provider<EmailValidator> emailValidator,
      Provider<RemoteConfigRepository> remoteConfigRepository,
      Provider<AccountInfoTransformerFactory> accountTransformerFactory,
      Provider<Context> context) {
    this.accountRepository = accountRepository;
    this.dropInHelper = dropInHelper;
    this.paymentTypeTextFactory = paymentTypeTextFactory;
    this.stringSource = stringSource;
    this.paymentApi = paymentApi;
    this.paymentStatusSource = paymentStatusSource;
    this.signOutManager = signOutManager;
    this.nameValidator = nameValidator;
    this.emailValidator = emailValidator;
    this.remoteConfigRepository = remoteConfigRepository;
    this.accountTransformerFactory = accountTransformerFactory;
    this.context = context;
  }

  /**
   * The arguments must appear in the constructor's order. The distinct Provider type arguments
   * make a swapped pair a compile error.
   */
  public static PaymentScreenFactory create(Provider<AccountRepository> accountRepository,
      Provider<DropInHelper> dropInHelper, Provider<PaymentTypeTextFactory> paymentTypeTextFactory,
      Provider<StringSource> stringSource, Provider<PaymentApi> paymentApi,
      Provider<PaymentStatusSource> paymentStatusSource, Provider<SignOutManager> signOutManager,
      Provider<NameValidator> nameValidator, Provider<EmailValidator> emailValidator,
      Provider<RemoteConfigRepository> remoteConfigRepository,
      Provider<AccountInfoTransformerFactory> accountTransformerFactory,
      Provider<Context> context) {
    return new PaymentScreenFactory(accountRepository, dropInHelper, paymentTypeTextFactory,
        stringSource, paymentApi, paymentStatusSource, signOutManager, nameValidator, emailValidator,
        remoteConfigRepository, accountTransformerFactory, context);
  }

  @Override
  public PreactiveUserViewModel get() {
    // Eleven values are passed in the order of PreactiveUserViewModel's constructor. Note that
    // nameValidator comes before emailValidator here, which is the reverse of the other screen
    // factories in this package.
    PreactiveUserViewModel instance = new PreactiveUserViewModel(accountRepository.get(),
        dropInHelper.get(), paymentTypeTextFactory.get(), stringSource.get(), paymentApi.get(),
        paymentStatusSource.get(), signOutManager.get(), nameValidator.get(),
        emailValidator.get(), remoteConfigRepository.get(), accountTransformerFactory.get());
    // Attaches the Context after construction, so code running inside the constructor does not yet
    // see it.
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
