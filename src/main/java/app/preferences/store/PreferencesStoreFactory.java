package app.preferences.store;

import android.content.SharedPreferences;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import account.impl.AccountRepository;

import d.b.e_2;

/**
 * Builds a SessionTimeoutChecker from SharedPreferences, ConfigSource, AccountRepository and
 * ServiceConfig.
 */
public final class PreferencesStoreFactory implements e_2<SessionTimeoutChecker> {
    private final h.a.a<AccountRepository> cache;
    private final h.a.a<ConfigSource> client;
    private final h.a.a<SharedPreferences> preferences;
    private final h.a.a<ServiceConfig> settings;

    public PreferencesStoreFactory(h.a.a<SharedPreferences> preferences, h.a.a<ConfigSource> client, h.a.a<AccountRepository> cache, h.a.a<ServiceConfig> settings) {
        this.preferences = preferences;
        this.client = client;
        this.cache = cache;
        this.settings = settings;
    }

    public static PreferencesStoreFactory create(h.a.a<SharedPreferences> preferences, h.a.a<ConfigSource> client, h.a.a<AccountRepository> cache, h.a.a<ServiceConfig> settings) {
        return new PreferencesStoreFactory(preferences, client, cache, settings);
    }

    @Override
    public SessionTimeoutChecker get() {
        // Arguments go in the order preferences, client, cache, settings. This matches the
        // constructor parameters but not the field order, so keep the two lists in step.
        return new SessionTimeoutChecker(this.preferences.get(), this.client.get(), this.cache.get(), this.settings.get());
    }
}
