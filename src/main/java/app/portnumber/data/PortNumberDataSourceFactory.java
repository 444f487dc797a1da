/*
 * Dagger factory that produces a new PortNumberRepositoryImpl on each get(), wrapping whatever
 * PortNumberRepository the provider returns at that moment.
 */
package app.portnumber.data;

import app.portnumber.api.PortNumberRepository;

import dagger.internal.Factory;

public final class PortNumberDataSourceFactory implements Factory<PortNumberRepositoryImpl> {

    private final javax.inject.Provider<PortNumberRepository> repositoryProvider;

    public PortNumberDataSourceFactory(
        javax.inject.Provider<PortNumberRepository> repositoryProvider
    ) {
        this.repositoryProvider = repositoryProvider;
    }

    public static PortNumberDataSourceFactory create(
        javax.inject.Provider<PortNumberRepository> repositoryProvider
    ) {
        return new PortNumberDataSourceFactory(repositoryProvider);
    }

    /**
     * The provider is resolved here rather than in the constructor, so no repository is created
     * until the first request.
     */
    @Override
    public PortNumberRepositoryImpl get() {
        return new PortNumberRepositoryImpl(
            repositoryProvider.get()
        );
    }
}
