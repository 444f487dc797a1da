/*
 * Dagger factory that wraps a ConditionApi in a DeviceConditionCachedRepository.
 */
package app.device.condition.source;

import app.device.condition.remote.ConditionApi;

import dagger.internal.Factory;

public final class ConditionDataSourceFactory implements Factory<DeviceConditionCachedRepository> {
  /**
   * Held as a provider rather than an instance, so the api is resolved inside get.
   */
  private final javax.inject.Provider<ConditionApi> deviceConditionService;

  public ConditionDataSourceFactory(javax.inject.Provider<ConditionApi> deviceConditionService) {
    this.deviceConditionService = deviceConditionService;
  }

  /**
   * Same effect as calling the constructor directly.
   */
  public static ConditionDataSourceFactory create(javax.inject.Provider<ConditionApi> deviceConditionService) {
    return new ConditionDataSourceFactory(deviceConditionService);
  }

  /**
   * Returns a new DeviceConditionCachedRepository on every call, wrapping whichever ConditionApi
   * deviceConditionService yields then.
   */
  @Override
  public DeviceConditionCachedRepository get() {
    return new DeviceConditionCachedRepository(deviceConditionService.get());
  }
}
