/*
 * Stateless Dagger factory exposed as one shared static instance. get needs no dependencies and
 * returns a new SwrveEventHandler every time.
 */
package com.mirodor.flagship.core.swrve;

import dagger.internal.Factory;

public final class EngagementHandlerFactory implements Factory<SwrveEventHandler> {
    private static final EngagementHandlerFactory INSTANCE = new EngagementHandlerFactory();

    public static EngagementHandlerFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public SwrveEventHandler get() {
        return new SwrveEventHandler();
    }
}
