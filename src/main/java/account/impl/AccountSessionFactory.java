/*
 * Dagger factory that hands the AccountRepository from its single provider to a new
 * AccountStatusPollerImpl, with create only wrapping the provider.
 */
package account.impl;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountSessionFactory implements Factory<AccountStatusPollerImpl> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public AccountSessionFactory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  public static AccountSessionFactory create(Provider<AccountRepository> accountRepositoryProvider) {
    return new AccountSessionFactory(accountRepositoryProvider);
  }

  /**
   * Nothing is cached in this factory, so each get() yields a distinct poller.
   */
  @Override
  public AccountStatusPollerImpl get() {
    return new AccountStatusPollerImpl(accountRepositoryProvider.get());
  }
}
