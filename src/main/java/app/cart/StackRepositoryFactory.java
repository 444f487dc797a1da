/*
 * Dagger factory that produces a NavCartIconUpdater from a NafRetrofitService, a ConfigSource and
 * SharedPreferences. The constructor and create only keep the three providers, and no dependency
 * is resolved until get runs.
 */
package app.cart;

import android.content.SharedPreferences;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

public final class StackRepositoryFactory implements Factory<NavCartIconUpdater> {
  private final javax.inject.Provider<NafRetrofitService> retrofitService;

  private final javax.inject.Provider<ConfigSource> appConfigRepository;

  private final javax.inject.Provider<SharedPreferences> preferences;

  public StackRepositoryFactory(javax.inject.Provider<NafRetrofitService> retrofitService,
      javax.inject.Provider<ConfigSource> appConfigRepository, javax.inject.Provider<SharedPreferences> preferences) {
    this.retrofitService = retrofitService;
    this.appConfigRepository = appConfigRepository;
    this.preferences = preferences;
  }

  /**
   * Static entry point with the same effect as the constructor.
   */
  public static StackRepositoryFactory create(javax.inject.Provider<NafRetrofitService> retrofitService,
      javax.inject.Provider<ConfigSource> appConfigRepository, javax.inject.Provider<SharedPreferences> preferences) {
    return new StackRepositoryFactory(retrofitService, appConfigRepository, preferences);
  }

  @Override
  public NavCartIconUpdater get() {
    return new NavCartIconUpdater(retrofitService.get(), appConfigRepository.get(), preferences.get());
  }
}
