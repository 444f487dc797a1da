/*
 * Dagger factory that builds a PermissionManagerImpl from a SharedPreferences and a Context, each
 * taken from its own provider when get() is called.
 */
package com.mirodor.flagship.core.permissions;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionStoreFactory implements Factory<PermissionManagerImpl> {
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    /**
     * Parameters arrive preferences first, then context, the reverse of the field order; swapping
     * the two Provider arguments would not compile, since their types differ.
     */
    public SessionStoreFactory(Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
        this.preferencesProvider = preferencesProvider;
        this.contextProvider = contextProvider;
    }

    public static SessionStoreFactory create(Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
        return new SessionStoreFactory(preferencesProvider, contextProvider);
    }

    @Override
    public PermissionManagerImpl get() {
        // Each call builds a new instance and pulls both providers at that moment, preferences
        // before context, the order the PermissionManagerImpl constructor takes them.
        return new PermissionManagerImpl(this.preferencesProvider.get(), this.contextProvider.get());
    }
}
