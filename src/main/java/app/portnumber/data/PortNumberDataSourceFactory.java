package app.portnumber.data;

import app.portnumber.api.PortNumberRepository;

import d.b.e_2;

/**
 * Wraps a PortNumberRepository in a PortNumberRepositoryImpl.
 */
public final class PortNumberDataSourceFactory implements e_2<PortNumberRepositoryImpl> {

    private final h.a.a<PortNumberRepository> repositoryProvider;

    public PortNumberDataSourceFactory(
        h.a.a<PortNumberRepository> repositoryProvider
    ) {
        this.repositoryProvider = repositoryProvider;
    }

    public static PortNumberDataSourceFactory create(
        h.a.a<PortNumberRepository> repositoryProvider
    ) {
        return new PortNumberDataSourceFactory(repositoryProvider);
    }

    /**
     * Builds a new PortNumberRepositoryImpl on every call, around whatever repositoryProvider
     * supplies at that moment.
     */
    @Override
    public PortNumberRepositoryImpl get() {
        return new PortNumberRepositoryImpl(
            repositoryProvider.get()
        );
    }
}
