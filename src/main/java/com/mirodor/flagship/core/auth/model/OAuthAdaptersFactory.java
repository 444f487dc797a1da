/*
 * Stateless Dagger factory reached through a single static instance. Each get call returns a newly
 * constructed OAuthAdapters.
 */
package com.mirodor.flagship.core.auth.model;

import dagger.internal.Factory;

public final class OAuthAdaptersFactory implements Factory<OAuthAdapters> {
    private static final OAuthAdaptersFactory INSTANCE = new OAuthAdaptersFactory();

    public static OAuthAdaptersFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public OAuthAdapters get() {
        return new OAuthAdapters();
    }
}
