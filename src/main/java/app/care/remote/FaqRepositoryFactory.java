package app.care.remote;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FaqRepositoryFactory implements Factory<FaqRemoteDataSource> {
  private final Provider<FaqApi> faqApi;

  private final Provider<ConfigSource> faqCache;

  public FaqRepositoryFactory(Provider<FaqApi> faqApi, Provider<ConfigSource> faqCache) {
    this.faqApi = faqApi;
    this.faqCache = faqCache;
  }

  public static FaqRepositoryFactory create(Provider<FaqApi> faqApi,
      Provider<ConfigSource> faqCache) {
    return new FaqRepositoryFactory(faqApi, faqCache);
  }

  @Override
  public FaqRemoteDataSource get() {
    // Positional order, faqApi then faqCache, must match the FaqRemoteDataSource constructor;
    // every call builds a new source.
    return new FaqRemoteDataSource(faqApi.get(), faqCache.get());
  }
}
