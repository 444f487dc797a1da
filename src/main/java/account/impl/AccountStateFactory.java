/*
 * Dagger factory that hands the AccountRepository from its single provider to a new
 * EmailVerificationPollerImpl, with create only wrapping the provider.
 */
package account.impl;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountStateFactory implements Factory<EmailVerificationPollerImpl> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public AccountStateFactory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  public static AccountStateFactory create(Provider<AccountRepository> accountRepositoryProvider) {
    return new AccountStateFactory(accountRepositoryProvider);
  }

  /**
   * Nothing is cached in this factory, so each get() yields a distinct poller.
   */
  @Override
  public EmailVerificationPollerImpl get() {
    return new EmailVerificationPollerImpl(accountRepositoryProvider.get());
  }
}
