/*
 * Dagger factory that produces a new InventoryRepositoryImpl on each get(), wrapping whatever
 * NumberLookupRepository the provider returns at that moment.
 */
package app.numberlookup.data;

import app.numberlookup.api.NumberLookupRepository;

import dagger.internal.Factory;

public final class NumberLookupDataSourceFactory implements Factory<InventoryRepositoryImpl> {

    private final javax.inject.Provider<NumberLookupRepository> repositoryProvider;

    public NumberLookupDataSourceFactory(
        javax.inject.Provider<NumberLookupRepository> repositoryProvider
    ) {
        this.repositoryProvider = repositoryProvider;
    }

    public static NumberLookupDataSourceFactory create(
        javax.inject.Provider<NumberLookupRepository> repositoryProvider
    ) {
        return new NumberLookupDataSourceFactory(repositoryProvider);
    }

    /**
     * The provider is resolved here rather than in the constructor, so no repository is created
     * until the first request.
     */
    @Override
    public InventoryRepositoryImpl get() {
        return new InventoryRepositoryImpl(
            repositoryProvider.get()
        );
    }
}
