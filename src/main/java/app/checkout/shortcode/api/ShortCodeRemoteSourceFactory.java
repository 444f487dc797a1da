package app.checkout.shortcode.api;

import d.b.e_2;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

/**
 * Builds a NativeShortCodeRepository from the ShortCodeApi and ConfigSource held in its two
 * fields.
 */
public final class ShortCodeRemoteSourceFactory implements e_2<NativeShortCodeRepository> {
    private final h.a.a<ShortCodeApi> api;
    private final h.a.a<ConfigSource> client;

    public ShortCodeRemoteSourceFactory(h.a.a<ShortCodeApi> api, h.a.a<ConfigSource> client) {
        this.api = api;
        this.client = client;
    }

    public static ShortCodeRemoteSourceFactory create(h.a.a<ShortCodeApi> api, h.a.a<ConfigSource> client) {
        return new ShortCodeRemoteSourceFactory(api, client);
    }

    @Override
    public NativeShortCodeRepository get() {
        // A new repository is made on every call, with api passed before client.
        return new NativeShortCodeRepository(this.api.get(), this.client.get());
    }
}
