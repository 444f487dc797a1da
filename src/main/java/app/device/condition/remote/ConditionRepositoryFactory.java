package app.device.condition.remote;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import d.b.e_2;

public final class ConditionRepositoryFactory implements e_2<DeviceConditionServiceRepository> {
  private final h.a.a<ConditionRetrofitService> service;

  private final h.a.a<ConfigSource> cache;

  public ConditionRepositoryFactory(h.a.a<ConditionRetrofitService> service,
      h.a.a<ConfigSource> cache) {
    this.service = service;
    this.cache = cache;
  }

  public static ConditionRepositoryFactory create(h.a.a<ConditionRetrofitService> service,
      h.a.a<ConfigSource> cache) {
    return new ConditionRepositoryFactory(service, cache);
  }

  /**
   * Builds a new repository on every call; service and cache are fetched at that moment, not when
   * the factory is created.
   */
  @Override
  public DeviceConditionServiceRepository get() {
    return new DeviceConditionServiceRepository(service.get(), cache.get());
  }
}
