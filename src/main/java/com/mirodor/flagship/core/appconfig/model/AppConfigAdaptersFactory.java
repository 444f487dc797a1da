/*
 * Stateless Dagger factory shared through one static instance. get takes no dependencies and
 * builds a new AppConfigAdapters on every call.
 */
package com.mirodor.flagship.core.appconfig.model;

import dagger.internal.Factory;

public final class AppConfigAdaptersFactory implements Factory<AppConfigAdapters> {
    private static final AppConfigAdaptersFactory INSTANCE = new AppConfigAdaptersFactory();

    public static AppConfigAdaptersFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public AppConfigAdapters get() {
        return new AppConfigAdapters();
    }
}
