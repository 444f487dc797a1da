/*
 * Dagger factory that assembles an AccountApiImpl from an AccountRetrofitService and a
 * ConfigSource. The static create only wraps the two providers, and no value is resolved until
 * get() is called.
 */
package account.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountApiFactory implements Factory<AccountApiImpl> {
  private final Provider<AccountRetrofitService> accountServiceProvider;

  private final Provider<ConfigSource> appConfigRepositoryProvider;

  public AccountApiFactory(Provider<AccountRetrofitService> accountServiceProvider,
                           Provider<ConfigSource> appConfigRepositoryProvider) {
    this.accountServiceProvider = accountServiceProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static AccountApiFactory create(Provider<AccountRetrofitService> accountServiceProvider,
                                         Provider<ConfigSource> appConfigRepositoryProvider) {
    return new AccountApiFactory(accountServiceProvider, appConfigRepositoryProvider);
  }

  /**
   * Every get() asks both providers again and constructs a new AccountApiImpl, passing the service
   * first and the config second.
   */
  @Override
  public AccountApiImpl get() {
    return new AccountApiImpl(accountServiceProvider.get(), appConfigRepositoryProvider.get());
  }
}
