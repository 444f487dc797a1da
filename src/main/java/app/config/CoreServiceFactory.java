package app.config;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AppConfigPresenter on each get(). The ConfigSource is taken from its provider only
 * at that point.
 */
public final class CoreServiceFactory implements Factory<AppConfigPresenter> {
  private final Provider<ConfigSource> coreEnvironmentProvider;

  public CoreServiceFactory(Provider<ConfigSource> coreEnvironmentProvider) {
    this.coreEnvironmentProvider = coreEnvironmentProvider;
  }

  public static CoreServiceFactory create(Provider<ConfigSource> coreEnvironmentProvider) {
    return new CoreServiceFactory(coreEnvironmentProvider);
  }

  @Override
  public AppConfigPresenter get() {
    return new AppConfigPresenter(coreEnvironmentProvider.get());
  }
  }
