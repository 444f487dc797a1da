package app.numberlookup.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import d.b.e_2;

/**
 * Builds an InventoryRemoteDataSource from a NumberLookupApi and a ConfigSource. It holds only the
 * two providers and never a built instance.
 */
public final class NumberLookupRepositoryFactory implements e_2<InventoryRemoteDataSource> {

    private final h.a.a<NumberLookupApi> apiProvider;
    private final h.a.a<ConfigSource> coreProvider;

    public NumberLookupRepositoryFactory(
        h.a.a<NumberLookupApi> apiProvider,
        h.a.a<ConfigSource> coreProvider
    ) {
        this.apiProvider = apiProvider;
        this.coreProvider = coreProvider;
    }

    public static NumberLookupRepositoryFactory create(
        h.a.a<NumberLookupApi> apiProvider,
        h.a.a<ConfigSource> coreProvider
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
