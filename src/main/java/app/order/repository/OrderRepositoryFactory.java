/*
 * Builds an OrderRepositoryImpl over the OrderService taken from its provider, making a new
 * instance on each get() call.
 */
package app.order.repository;

import app.order.api.OrderService;

import dagger.internal.Factory;

public final class OrderRepositoryFactory implements Factory<OrderRepositoryImpl> {
    private final javax.inject.Provider<OrderService> service;

    public OrderRepositoryFactory(javax.inject.Provider<OrderService> service) {
        this.service = service;
    }

    public static OrderRepositoryFactory create(javax.inject.Provider<OrderService> service) {
        return new OrderRepositoryFactory(service);
    }

    @Override
    public OrderRepositoryImpl get() {
        return new OrderRepositoryImpl(this.service.get());
    }
}
