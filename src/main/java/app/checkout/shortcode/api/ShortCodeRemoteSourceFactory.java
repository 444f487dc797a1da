package app.checkout.shortcode.api;

import dagger.internal.Factory;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

/**
 * Builds a NativeShortCodeRepository from the ShortCodeApi and ConfigSource held in its two
 * fields.
 */
public final class ShortCodeRemoteSourceFactory implements Factory<NativeShortCodeRepository> {
    private final javax.inject.Provider<ShortCodeApi> api;
    private final javax.inject.Provider<ConfigSource> client;

    public ShortCodeRemoteSourceFactory(javax.inject.Provider<ShortCodeApi> api, javax.inject.Provider<ConfigSource> client) {
        this.api = api;
        this.client = client;
    }

    public static ShortCodeRemoteSourceFactory create(javax.inject.Provider<ShortCodeApi> api, javax.inject.Provider<ConfigSource> client) {
        return new ShortCodeRemoteSourceFactory(api, client);
    }

    @Override
    public NativeShortCodeRepository get() {
        // A new repository is made on every call, with api passed before client.
        return new NativeShortCodeRepository(this.api.get(), this.client.get());
    }
}
