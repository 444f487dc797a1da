package app.preferences.store;

import android.content.SharedPreferences;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import account.impl.AccountRepository;

import dagger.internal.Factory;

/**
 * Builds a SessionTimeoutChecker from SharedPreferences, ConfigSource, AccountRepository and
 * ServiceConfig.
 */
public final class PreferencesStoreFactory implements Factory<SessionTimeoutChecker> {
    private final javax.inject.Provider<AccountRepository> cache;
    private final javax.inject.Provider<ConfigSource> client;
    private final javax.inject.Provider<SharedPreferences> preferences;
    private final javax.inject.Provider<ServiceConfig> settings;

    public PreferencesStoreFactory(javax.inject.Provider<SharedPreferences> preferences, javax.inject.Provider<ConfigSource> client, javax.inject.Provider<AccountRepository> cache, javax.inject.Provider<ServiceConfig> settings) {
        this.preferences = preferences;
        this.client = client;
        this.cache = cache;
        this.settings = settings;
    }

    public static PreferencesStoreFactory create(javax.inject.Provider<SharedPreferences> preferences, javax.inject.Provider<ConfigSource> client, javax.inject.Provider<AccountRepository> cache, javax.inject.Provider<ServiceConfig> settings) {
        return new PreferencesStoreFactory(preferences, client, cache, settings);
    }

    @Override
    public SessionTimeoutChecker get() {
        // Arguments go in the order preferences, client, cache, settings. This matches the
        // constructor parameters but not the field order, so keep the two lists in step.
        return new SessionTimeoutChecker(this.preferences.get(), this.client.get(), this.cache.get(), this.settings.get());
    }
}
