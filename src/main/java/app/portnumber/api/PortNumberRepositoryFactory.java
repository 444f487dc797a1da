package app.portnumber.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import d.b.e_2;

/**
 * Builds a PortNumberRemoteDataSource from a PortNumberApi and a ConfigSource. It holds only the
 * two providers.
 */
public final class PortNumberRepositoryFactory implements e_2<PortNumberRemoteDataSource> {

    private final h.a.a<PortNumberApi> apiProvider;
    private final h.a.a<ConfigSource> coreProvider;

    public PortNumberRepositoryFactory(
        h.a.a<PortNumberApi> apiProvider,
        h.a.a<ConfigSource> coreProvider
    ) {
        this.apiProvider = apiProvider;
        this.coreProvider = coreProvider;
    }

    public static PortNumberRepositoryFactory create(
        h.a.a<PortNumberApi> apiProvider,
        h.a.a<ConfigSource> coreProvider
    ) {
        return new PortNumberRepositoryFactory(apiProvider, coreProvider);
    }

    /**
     * Each call builds a new PortNumberRemoteDataSource and reads both providers again. Nothing is
     * cached here.
     */
    @Override
    public PortNumberRemoteDataSource get() {
        return new PortNumberRemoteDataSource(
                apiProvider.get(),
                coreProvider.get()
        );
    }
}
