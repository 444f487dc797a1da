package app.numberlookup.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

/**
 * Builds an InventoryRemoteDataSource from a NumberLookupApi and a ConfigSource. It holds only the
 * two providers and never a built instance.
 */
public final class NumberLookupRepositoryFactory implements Factory<InventoryRemoteDataSource> {

    private final javax.inject.Provider<NumberLookupApi> apiProvider;
    private final javax.inject.Provider<ConfigSource> coreProvider;

    public NumberLookupRepositoryFactory(
        javax.inject.Provider<NumberLookupApi> apiProvider,
        javax.inject.Provider<ConfigSource> coreProvider
    ) {
        this.apiProvider = apiProvider;
        this.coreProvider = coreProvider;
    }

    public static NumberLookupRepositoryFactory create(
        javax.inject.Provider<NumberLookupApi> apiProvider,
        javax.inject.Provider<ConfigSource> coreProvider
    ) {
        return new NumberLookupRepositoryFactory(apiProvider, coreProvider);
    }

    /**
     * Each call builds a new InventoryRemoteDataSource and reads both providers again. Nothing is
     * cached here.
     */
    @Override
    public InventoryRemoteDataSource get() {
        return new InventoryRemoteDataSource(
            apiProvider.get(),
            coreProvider.get()
        );
    }
}
