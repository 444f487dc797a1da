package app.care.remote;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import d.b.e_2;
import h.a.a;

public final class FaqRepositoryFactory implements e_2<FaqRemoteDataSource> {
  private final a<FaqApi> faqApi;

  private final a<ConfigSource> faqCache;

  public FaqRepositoryFactory(a<FaqApi> faqApi, a<ConfigSource> faqCache) {
    this.faqApi = faqApi;
    this.faqCache = faqCache;
  }

  public static FaqRepositoryFactory create(a<FaqApi> faqApi,
      a<ConfigSource> faqCache) {
    return new FaqRepositoryFactory(faqApi, faqCache);
  }

  @Override
  public FaqRemoteDataSource get() {
    // Positional order, faqApi then faqCache, must match the FaqRemoteDataSource constructor;
    // every call builds a new source.
    return new FaqRemoteDataSource(faqApi.get(), faqCache.get());
  }
}
