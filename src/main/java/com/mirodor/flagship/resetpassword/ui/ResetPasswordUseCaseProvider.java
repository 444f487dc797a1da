/*
 * Dagger factory that builds a new ResetPasswordViewModel on each get call. It pulls an
 * AccountRepository and an EmailValidator from their providers for the constructor, then hands the
 * finished instance and a Context to ContextInjector before returning it. The three providers are
 * fixed at construction, and both create and the public constructor yield the same object.
 */
package com.mirodor.flagship.resetpassword.ui;

import android.content.Context;

import account.impl.AccountRepository;
import com.mirodor.flagship.core.factories.EmailValidator;
import com.mirodor.flagship.core.util.ContextInjector;

public final class ResetPasswordUseCaseProvider implements dagger.internal.Factory<ResetPasswordViewModel> {
   private final javax.inject.Provider<AccountRepository> accountRepositoryProvider;
   private final javax.inject.Provider<EmailValidator> emailValidatorProvider;
   private final javax.inject.Provider<Context> contextProvider;

   @Override
   public ResetPasswordViewModel get() {
      // Each provider is asked anew on every call, so whether the repository or validator instance
      // repeats across view models depends on how that provider is scoped.
      ResetPasswordViewModel instance = new ResetPasswordViewModel(this.accountRepositoryProvider.get(), this.emailValidatorProvider.get());
      // Runs after construction, so the view model's constructor cannot use this Context.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   public static ResetPasswordUseCaseProvider create(javax.inject.Provider<AccountRepository> accountRepositoryProvider, javax.inject.Provider<EmailValidator> emailValidatorProvider, javax.inject.Provider<Context> contextProvider) {
      return new ResetPasswordUseCaseProvider(accountRepositoryProvider, emailValidatorProvider, contextProvider);
   }

   public ResetPasswordUseCaseProvider(javax.inject.Provider<AccountRepository> accountRepositoryProvider, javax.inject.Provider<EmailValidator> emailValidatorProvider, javax.inject.Provider<Context> contextProvider) {
      this.accountRepositoryProvider = accountRepositoryProvider;
      this.emailValidatorProvider = emailValidatorProvider;
      this.contextProvider = contextProvider;
   }
}
