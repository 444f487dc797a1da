package app.order.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import d.b.e_2;

/**
 * Builds a new OrderServiceImpl on each get() call, passing the OrderApi field first and the
 * ConfigSource field second.
 */
public final class OrderServiceFactory implements e_2<OrderServiceImpl> {
    private final h.a.a<OrderApi> api;
    private final h.a.a<ConfigSource> client;

    public OrderServiceFactory(h.a.a<OrderApi> api, h.a.a<ConfigSource> client) {
        this.api = api;
        this.client = client;
    }

    public static OrderServiceFactory create(h.a.a<OrderApi> api, h.a.a<ConfigSource> client) {
        return new OrderServiceFactory(api, client);
    }

    @Override
    public OrderServiceImpl get() {
        return new OrderServiceImpl(this.api.get(), this.client.get());
    }
}
