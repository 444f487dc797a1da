/*
 * Builds a SessionTimeoutChecker from four providers: shared preferences, app config, account
 * repository and service config. The constructor only stores the providers, and each is read
 * inside get(), so every get() call builds a new checker from their current values.
 */
package app.preferences.store;

import android.content.SharedPreferences;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import account.impl.AccountRepository;

import dagger.internal.Factory;

public final class PreferencesStoreFactory implements Factory<SessionTimeoutChecker> {
    /**
     * Each field holds a provider, not the value itself, so nothing is resolved until get() runs.
     */
    private final javax.inject.Provider<AccountRepository> accountRepository;
    private final javax.inject.Provider<ConfigSource> appConfigRepository;
    private final javax.inject.Provider<SharedPreferences> preferences;
    private final javax.inject.Provider<ServiceConfig> environmentRepository;

    /**
     * Each parameter has a distinct type, so passing providers in the wrong order fails to compile
     * rather than wiring the wrong dependency.
     */
    public PreferencesStoreFactory(javax.inject.Provider<SharedPreferences> preferences, javax.inject.Provider<ConfigSource> appConfigRepository, javax.inject.Provider<AccountRepository> accountRepository, javax.inject.Provider<ServiceConfig> environmentRepository) {
        this.preferences = preferences;
        this.appConfigRepository = appConfigRepository;
        this.accountRepository = accountRepository;
        this.environmentRepository = environmentRepository;
    }

    /**
     * create passes its four providers to the constructor unchanged and in the same order.
     */
    public static PreferencesStoreFactory create(javax.inject.Provider<SharedPreferences> preferences, javax.inject.Provider<ConfigSource> appConfigRepository, javax.inject.Provider<AccountRepository> accountRepository, javax.inject.Provider<ServiceConfig> environmentRepository) {
        return new PreferencesStoreFactory(preferences, appConfigRepository, accountRepository, environmentRepository);
    }

    @Override
    public SessionTimeoutChecker get() {
        // Arguments go in the order preferences, appConfigRepository, accountRepository, environmentRepository. This matches the
        // constructor parameters but not the field order, so keep the two lists in step.
        return new SessionTimeoutChecker(this.preferences.get(), this.appConfigRepository.get(), this.accountRepository.get(), this.environmentRepository.get());
    }
}
