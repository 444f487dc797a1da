/*
 * Dagger factory that builds a ReferralRepositoryImpl from the referral API and the referral
 * adapters, where create only stores the two providers.
 */
package account.impl;

import com.mirodor.flagship.account.model.ReferralAdapters;

import account.api.ReferralApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReferralRepositoryFactory implements Factory<ReferralRepositoryImpl> {
  private final Provider<ReferralApi> referralApiProvider;

  private final Provider<ReferralAdapters> referralAdaptersProvider;

  public ReferralRepositoryFactory(Provider<ReferralApi> referralApiProvider,
      Provider<ReferralAdapters> referralAdaptersProvider) {
    this.referralApiProvider = referralApiProvider;
    this.referralAdaptersProvider = referralAdaptersProvider;
  }

  public static ReferralRepositoryFactory create(Provider<ReferralApi> referralApiProvider,
      Provider<ReferralAdapters> referralAdaptersProvider) {
    return new ReferralRepositoryFactory(referralApiProvider, referralAdaptersProvider);
  }

  /**
   * Every get() resolves both providers and constructs a new repository, API first and adapters
   * second, and nothing is cached between calls.
   */
  @Override
  public ReferralRepositoryImpl get() {
    return new ReferralRepositoryImpl(referralApiProvider.get(), referralAdaptersProvider.get());
  }
}
