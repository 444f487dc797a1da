package app.payment.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

/**
 * Builds a new CashPaymentService from the CashPaymentApi and ConfigSource fields each time get()
 * is called, with api passed first.
 */
public final class CashPaymentServiceFactory implements dagger.internal.Factory<CashPaymentService> {
    private final javax.inject.Provider<CashPaymentApi> api;
    private final javax.inject.Provider<ConfigSource> client;

    public CashPaymentServiceFactory(javax.inject.Provider<CashPaymentApi> api, javax.inject.Provider<ConfigSource> client) {
        this.api = api;
        this.client = client;
    }

    public static CashPaymentServiceFactory create(javax.inject.Provider<CashPaymentApi> api, javax.inject.Provider<ConfigSource> client) {
        return new CashPaymentServiceFactory(api, client);
    }

    @Override
    public CashPaymentService get() {
        return new CashPaymentService(this.api.get(), this.client.get());
    }
}
