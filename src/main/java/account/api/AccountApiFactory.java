package account.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new AccountApiImpl from the current AccountRetrofitService and ConfigSource,
 * passing the service first and the config second.
 */
public final class AccountApiFactory implements Factory<AccountApiImpl> {
  private final Provider<AccountRetrofitService> accountServiceProvider;

  private final Provider<ConfigSource> coreAccountProvider;

  public AccountApiFactory(Provider<AccountRetrofitService> accountServiceProvider,
                           Provider<ConfigSource> coreAccountProvider) {
    this.accountServiceProvider = accountServiceProvider;
    this.coreAccountProvider = coreAccountProvider;
  }

  public static AccountApiFactory create(Provider<AccountRetrofitService> accountServiceProvider,
                                         Provider<ConfigSource> coreAccountProvider) {
    return new AccountApiFactory(accountServiceProvider, coreAccountProvider);
  }

  @Override
  public AccountApiImpl get() {
    return new AccountApiImpl(accountServiceProvider.get(), coreAccountProvider.get());
  }
}
