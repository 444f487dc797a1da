package com.mirodor.flagship.core.permissions;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Context goes straight into the constructor, with no separate injection step like the dialog
 * factories.
 */
public final class SessionStoreFactory implements d.b.e_2<PermissionManagerImpl> {
    private final h.a.a<Context> contextProvider;
    private final h.a.a<SharedPreferences> preferencesProvider;

    public SessionStoreFactory(h.a.a<SharedPreferences> preferencesProvider, h.a.a<Context> contextProvider) {
        this.preferencesProvider = preferencesProvider;
        this.contextProvider = contextProvider;
    }

    public static SessionStoreFactory create(h.a.a<SharedPreferences> preferencesProvider, h.a.a<Context> contextProvider) {
        return new SessionStoreFactory(preferencesProvider, contextProvider);
    }

    @Override
    public PermissionManagerImpl get() {
        // Each call returns a new PermissionManagerImpl; preferences come first, then context.
        return new PermissionManagerImpl(this.preferencesProvider.get(), this.contextProvider.get());
    }
}
