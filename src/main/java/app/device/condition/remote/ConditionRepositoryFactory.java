/*
 * Dagger factory for DeviceConditionServiceRepository that pairs the Retrofit condition service
 * with a ConfigSource.
 */
package app.device.condition.remote;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

public final class ConditionRepositoryFactory implements Factory<DeviceConditionServiceRepository> {
  /**
   * Kept as a provider so the Retrofit service is only obtained inside get.
   */
  private final javax.inject.Provider<ConditionRetrofitService> service;

  private final javax.inject.Provider<ConfigSource> appConfigRepository;

  public ConditionRepositoryFactory(javax.inject.Provider<ConditionRetrofitService> service,
      javax.inject.Provider<ConfigSource> appConfigRepository) {
    this.service = service;
    this.appConfigRepository = appConfigRepository;
  }

  /**
   * Static creation path with the same effect as the constructor; neither one reads the providers.
   */
  public static ConditionRepositoryFactory create(javax.inject.Provider<ConditionRetrofitService> service,
      javax.inject.Provider<ConfigSource> appConfigRepository) {
    return new ConditionRepositoryFactory(service, appConfigRepository);
  }

  /**
   * Builds a new repository on every call; service and appConfigRepository are fetched at that moment, not when
   * the factory is created.
   */
  @Override
  public DeviceConditionServiceRepository get() {
    return new DeviceConditionServiceRepository(service.get(), appConfigRepository.get());
  }
}
