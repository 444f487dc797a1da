package app.order.repository;

import app.order.api.OrderService;

import d.b.e_2;

/**
 * Builds a new OrderRepositoryImpl around the OrderService field on every get() call.
 */
public final class OrderRepositoryFactory implements e_2<OrderRepositoryImpl> {
    private final h.a.a<OrderService> service;

    public OrderRepositoryFactory(h.a.a<OrderService> service) {
        this.service = service;
    }

    public static OrderRepositoryFactory create(h.a.a<OrderService> service) {
        return new OrderRepositoryFactory(service);
    }

    @Override
    public OrderRepositoryImpl get() {
        return new OrderRepositoryImpl(this.service.get());
    }
}
