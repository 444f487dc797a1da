/*
 * Dagger factory that builds a PortNumberRemoteDataSource from a PortNumberApi and a ConfigSource,
 * resolving both providers on each get() so every call returns a new instance.
 */
package app.portnumber.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

public final class PortNumberRepositoryFactory implements Factory<PortNumberRemoteDataSource> {

    private final javax.inject.Provider<PortNumberApi> apiProvider;
    private final javax.inject.Provider<ConfigSource> appConfigRepositoryProvider;

    public PortNumberRepositoryFactory(
        javax.inject.Provider<PortNumberApi> apiProvider,
        javax.inject.Provider<ConfigSource> appConfigRepositoryProvider
    ) {
        this.apiProvider = apiProvider;
        this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    }

    /**
     * Only wraps the constructor; the providers are stored here and not resolved until get() runs.
     */
    public static PortNumberRepositoryFactory create(
        javax.inject.Provider<PortNumberApi> apiProvider,
        javax.inject.Provider<ConfigSource> appConfigRepositoryProvider
    ) {
        return new PortNumberRepositoryFactory(apiProvider, appConfigRepositoryProvider);
    }

    /**
     * The product type is the concrete PortNumberRemoteDataSource, which takes the API first and
     * the config second.
     */
    @Override
    public PortNumberRemoteDataSource get() {
        return new PortNumberRemoteDataSource(
                apiProvider.get(),
                appConfigRepositoryProvider.get()
        );
    }
}
