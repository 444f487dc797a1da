package app.device.condition.source;

import app.device.condition.remote.ConditionApi;

import dagger.internal.Factory;

public final class ConditionDataSourceFactory implements Factory<DeviceConditionCachedRepository> {
  private final javax.inject.Provider<ConditionApi> source;

  public ConditionDataSourceFactory(javax.inject.Provider<ConditionApi> source) {
    this.source = source;
  }

  public static ConditionDataSourceFactory create(javax.inject.Provider<ConditionApi> source) {
    return new ConditionDataSourceFactory(source);
  }

  /**
   * Returns a new DeviceConditionCachedRepository on every call, wrapping whichever ConditionApi
   * the source yields then.
   */
  @Override
  public DeviceConditionCachedRepository get() {
    return new DeviceConditionCachedRepository(source.get());
  }
}
