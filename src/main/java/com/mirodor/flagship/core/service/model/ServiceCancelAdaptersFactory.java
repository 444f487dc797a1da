/*
 * Dagger factory for ServiceCancelAdapters, built with no arguments; getInstance() hands out the
 * single static INSTANCE, while get() creates a new adapters object each time.
 */
package com.mirodor.flagship.core.service.model;

import dagger.internal.Factory;

public final class ServiceCancelAdaptersFactory implements Factory<ServiceCancelAdapters> {
    private static final ServiceCancelAdaptersFactory INSTANCE = new ServiceCancelAdaptersFactory();

    @Override
    public ServiceCancelAdapters get() {
        return new ServiceCancelAdapters();
    }

    public static ServiceCancelAdaptersFactory getInstance() {
        return INSTANCE;
    }
}
