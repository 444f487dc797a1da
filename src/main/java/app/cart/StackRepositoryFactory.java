package app.cart;

import android.content.SharedPreferences;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import d.b.e_2;

public final class StackRepositoryFactory implements e_2<NavCartIconUpdater> {
  private final h.a.a<NafRetrofitService> retrofitService;

  private final h.a.a<ConfigSource> cache;

  private final h.a.a<SharedPreferences> preferences;

  public StackRepositoryFactory(h.a.a<NafRetrofitService> retrofitService,
      h.a.a<ConfigSource> cache, h.a.a<SharedPreferences> preferences) {
    this.retrofitService = retrofitService;
    this.cache = cache;
    this.preferences = preferences;
  }

  public static StackRepositoryFactory create(h.a.a<NafRetrofitService> retrofitService,
      h.a.a<ConfigSource> cache, h.a.a<SharedPreferences> preferences) {
    return new StackRepositoryFactory(retrofitService, cache, preferences);
  }

  /**
   * Every call builds a new NavCartIconUpdater; the three dependencies are fetched in argument
   * order at that moment.
   */
  @Override
  public NavCartIconUpdater get() {
    return new NavCartIconUpdater(retrofitService.get(), cache.get(), preferences.get());
  }
}
