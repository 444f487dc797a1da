/*
 * Dagger factory that hands the AccountRepository from its single provider to a new
 * PaymentStatusPollerImpl, with create only wrapping the provider.
 */
package account.impl;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountTokenFactory implements Factory<PaymentStatusPollerImpl> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public AccountTokenFactory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  public static AccountTokenFactory create(Provider<AccountRepository> accountRepositoryProvider) {
    return new AccountTokenFactory(accountRepositoryProvider);
  }

  /**
   * Nothing is cached in this factory, so each get() yields a distinct poller.
   */
  @Override
  public PaymentStatusPollerImpl get() {
    return new PaymentStatusPollerImpl(accountRepositoryProvider.get());
  }
}
