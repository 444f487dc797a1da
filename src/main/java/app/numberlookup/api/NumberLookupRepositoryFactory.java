/*
 * Dagger factory that builds an InventoryRemoteDataSource from a NumberLookupApi and a
 * ConfigSource, resolving both providers on each get() so every call returns a new instance.
 */
package app.numberlookup.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

public final class NumberLookupRepositoryFactory implements Factory<InventoryRemoteDataSource> {

    private final javax.inject.Provider<NumberLookupApi> apiProvider;
    private final javax.inject.Provider<ConfigSource> appConfigRepositoryProvider;

    public NumberLookupRepositoryFactory(
        javax.inject.Provider<NumberLookupApi> apiProvider,
        javax.inject.Provider<ConfigSource> appConfigRepositoryProvider
    ) {
        this.apiProvider = apiProvider;
        this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    }

    /**
     * Only wraps the constructor; the providers are stored here and not resolved until get() runs.
     */
    public static NumberLookupRepositoryFactory create(
        javax.inject.Provider<NumberLookupApi> apiProvider,
        javax.inject.Provider<ConfigSource> appConfigRepositoryProvider
    ) {
        return new NumberLookupRepositoryFactory(apiProvider, appConfigRepositoryProvider);
    }

    /**
     * The product type is the concrete InventoryRemoteDataSource, which takes the API first and
     * the config second.
     */
    @Override
    public InventoryRemoteDataSource get() {
        return new InventoryRemoteDataSource(
            apiProvider.get(),
            appConfigRepositoryProvider.get()
        );
    }
}
