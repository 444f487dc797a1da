/*
 * Supplies a NativeShortCodeRepository to the injection graph, built from a ShortCodeApi and a
 * ConfigSource. Both providers are only stored by the constructor and are read inside get(), so
 * each repository takes whatever the providers yield at that moment.
 */
package app.checkout.shortcode.api;

import dagger.internal.Factory;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

public final class ShortCodeRemoteSourceFactory implements Factory<NativeShortCodeRepository> {
    private final javax.inject.Provider<ShortCodeApi> api;
    private final javax.inject.Provider<ConfigSource> appConfigRepository;

    public ShortCodeRemoteSourceFactory(javax.inject.Provider<ShortCodeApi> api, javax.inject.Provider<ConfigSource> appConfigRepository) {
        this.api = api;
        this.appConfigRepository = appConfigRepository;
    }

    /**
     * create does nothing beyond calling the constructor with the same two providers in the same
     * order.
     */
    public static ShortCodeRemoteSourceFactory create(javax.inject.Provider<ShortCodeApi> api, javax.inject.Provider<ConfigSource> appConfigRepository) {
        return new ShortCodeRemoteSourceFactory(api, appConfigRepository);
    }

    @Override
    public NativeShortCodeRepository get() {
        // A new repository is made on every call, with api passed before appConfigRepository.
        return new NativeShortCodeRepository(this.api.get(), this.appConfigRepository.get());
    }
}
