/*
 * Dagger factory that creates a ReferralApiImpl from a ReferralRetrofitService and a ConfigSource,
 * where create only captures the providers.
 */
package account.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReferralApiFactory implements Factory<ReferralApiImpl> {
  private final Provider<ReferralRetrofitService> referralServiceProvider;

  private final Provider<ConfigSource> appConfigRepositoryProvider;

  public ReferralApiFactory(Provider<ReferralRetrofitService> referralServiceProvider,
      Provider<ConfigSource> appConfigRepositoryProvider) {
    this.referralServiceProvider = referralServiceProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static ReferralApiFactory create(Provider<ReferralRetrofitService> referralServiceProvider,
      Provider<ConfigSource> appConfigRepositoryProvider) {
    return new ReferralApiFactory(referralServiceProvider, appConfigRepositoryProvider);
  }

  /**
   * Each get() resolves both providers and returns a new ReferralApiImpl, service before config,
   * so no instance is shared between calls.
   */
  @Override
  public ReferralApiImpl get() {
    return new ReferralApiImpl(referralServiceProvider.get(), appConfigRepositoryProvider.get());
  }
}
