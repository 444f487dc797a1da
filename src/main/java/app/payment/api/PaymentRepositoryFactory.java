package app.payment.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

/**
 * Builds a PaymentService2, not a PaymentRepository, from the PaymentApi and ConfigSource fields.
 * Each get() call makes a new one.
 */
public final class PaymentRepositoryFactory implements dagger.internal.Factory<PaymentService2> {
    private final javax.inject.Provider<PaymentApi> api;
    private final javax.inject.Provider<ConfigSource> client;

    public PaymentRepositoryFactory(javax.inject.Provider<PaymentApi> api, javax.inject.Provider<ConfigSource> client) {
        this.api = api;
        this.client = client;
    }

    public static PaymentRepositoryFactory create(javax.inject.Provider<PaymentApi> api, javax.inject.Provider<ConfigSource> client) {
        return new PaymentRepositoryFactory(api, client);
    }

    @Override
    public PaymentService2 get() {
        return new PaymentService2(this.api.get(), this.client.get());
    }
}
