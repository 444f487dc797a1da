/*
 * Builds an OrderServiceImpl for injection from OrderApi and ConfigSource providers. Both are read
 * on each get() call, so each call returns a new instance.
 */
package app.order.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

public final class OrderServiceFactory implements Factory<OrderServiceImpl> {
    private final javax.inject.Provider<OrderApi> api;
    private final javax.inject.Provider<ConfigSource> appConfigRepository;

    public OrderServiceFactory(javax.inject.Provider<OrderApi> api, javax.inject.Provider<ConfigSource> appConfigRepository) {
        this.api = api;
        this.appConfigRepository = appConfigRepository;
    }

    public static OrderServiceFactory create(javax.inject.Provider<OrderApi> api, javax.inject.Provider<ConfigSource> appConfigRepository) {
        return new OrderServiceFactory(api, appConfigRepository);
    }

    @Override
    public OrderServiceImpl get() {
        // The api goes first and the config source second, matching the constructor parameters.
        return new OrderServiceImpl(this.api.get(), this.appConfigRepository.get());
    }
}
