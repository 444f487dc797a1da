/*
 * Dagger factory that creates a new AppConfigPresenter on each get() call, wrapping whatever
 * ConfigSource the injected provider returns at that moment; create() is a static shorthand for
 * the constructor.
 */
package app.config;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoreServiceFactory implements Factory<AppConfigPresenter> {
  private final Provider<ConfigSource> appConfigRepositoryProvider;

  public CoreServiceFactory(Provider<ConfigSource> appConfigRepositoryProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static CoreServiceFactory create(Provider<ConfigSource> appConfigRepositoryProvider) {
    return new CoreServiceFactory(appConfigRepositoryProvider);
  }

  @Override
  public AppConfigPresenter get() {
    return new AppConfigPresenter(appConfigRepositoryProvider.get());
  }
  }
