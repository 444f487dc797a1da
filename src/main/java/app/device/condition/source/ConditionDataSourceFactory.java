package app.device.condition.source;

import app.device.condition.remote.ConditionApi;

import d.b.e_2;

public final class ConditionDataSourceFactory implements e_2<DeviceConditionCachedRepository> {
  private final h.a.a<ConditionApi> source;

  public ConditionDataSourceFactory(h.a.a<ConditionApi> source) {
    this.source = source;
  }

  public static ConditionDataSourceFactory create(h.a.a<ConditionApi> source) {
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
