package app.payment.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

/**
 * Builds a BillingServiceImpl, not a PaymentRepository, from the PaymentApi and ConfigSource fields.
 * Each get() call makes a new one.
 */
public final class PaymentRepositoryFactory implements dagger.internal.Factory<BillingServiceImpl> {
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
    public BillingServiceImpl get() {
        return new BillingServiceImpl(this.api.get(), this.client.get());
    }
}
