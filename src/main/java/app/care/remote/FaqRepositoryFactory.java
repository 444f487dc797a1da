/*
 * Dagger factory for FaqRemoteDataSource. It keeps providers for the FAQ API and the config source
 * and reads both only when get is called.
 */
package app.care.remote;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FaqRepositoryFactory implements Factory<FaqRemoteDataSource> {
  private final Provider<FaqApi> faqApi;

  private final Provider<ConfigSource> appConfigRepository;

  public FaqRepositoryFactory(Provider<FaqApi> faqApi, Provider<ConfigSource> appConfigRepository) {
    this.faqApi = faqApi;
    this.appConfigRepository = appConfigRepository;
  }

  /**
   * Static entry point equal to the constructor; it stores the providers without calling them.
   */
  public static FaqRepositoryFactory create(Provider<FaqApi> faqApi,
      Provider<ConfigSource> appConfigRepository) {
    return new FaqRepositoryFactory(faqApi, appConfigRepository);
  }

  @Override
  public FaqRemoteDataSource get() {
    // Positional order, faqApi then appConfigRepository, must match the FaqRemoteDataSource constructor;
    // every call builds a new source.
    return new FaqRemoteDataSource(faqApi.get(), appConfigRepository.get());
  }
}
