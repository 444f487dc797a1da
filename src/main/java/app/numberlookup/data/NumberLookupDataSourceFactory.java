package app.numberlookup.data;

import app.numberlookup.api.NumberLookupRepository;

import d.b.e_2;

/**
 * Wraps a NumberLookupRepository in an InventoryRepositoryImpl.
 */
public final class NumberLookupDataSourceFactory implements e_2<InventoryRepositoryImpl> {

    private final h.a.a<NumberLookupRepository> repositoryProvider;

    public NumberLookupDataSourceFactory(
        h.a.a<NumberLookupRepository> repositoryProvider
    ) {
        this.repositoryProvider = repositoryProvider;
    }

    public static NumberLookupDataSourceFactory create(
        h.a.a<NumberLookupRepository> repositoryProvider
    ) {
        return new NumberLookupDataSourceFactory(repositoryProvider);
    }

    /**
     * Builds a new InventoryRepositoryImpl on every call, around whatever repositoryProvider
     * supplies at that moment.
     */
    @Override
    public InventoryRepositoryImpl get() {
        return new InventoryRepositoryImpl(
            repositoryProvider.get()
        );
    }
}
