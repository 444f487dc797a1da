package com.mirodor.flagship.resetpassword.ui;

import android.content.Context;

import account.impl.AccountRepository;
import com.mirodor.flagship.core.factories.EmailValidator;
import com.mirodor.flagship.core.util.ContextInjector;

/**
 * Builds a new ResetPasswordViewModel on each get() call; nothing is cached between calls.
 */
public final class ResetPasswordUseCaseProvider implements d.b.e_2<ResetPasswordViewModel> {
   private final h.a.a<AccountRepository> authRepositoryProvider;
   private final h.a.a<EmailValidator> dataStoreProvider;
   private final h.a.a<Context> contextProvider;

   @Override
   public ResetPasswordViewModel get() {
      // Arguments are passed positionally: AccountRepository first, then EmailValidator.
      ResetPasswordViewModel instance = new ResetPasswordViewModel(this.authRepositoryProvider.get(), this.dataStoreProvider.get());
      // The context is set only after construction, so the view model constructor must not rely on
      // it.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   public static ResetPasswordUseCaseProvider create(h.a.a<AccountRepository> authRepositoryProvider, h.a.a<EmailValidator> dataStoreProvider, h.a.a<Context> contextProvider) {
      return new ResetPasswordUseCaseProvider(authRepositoryProvider, dataStoreProvider, contextProvider);
   }

   public ResetPasswordUseCaseProvider(h.a.a<AccountRepository> authRepositoryProvider, h.a.a<EmailValidator> dataStoreProvider, h.a.a<Context> contextProvider) {
      this.authRepositoryProvider = authRepositoryProvider;
      this.dataStoreProvider = dataStoreProvider;
      this.contextProvider = contextProvider;
   }
}
