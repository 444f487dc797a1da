package app.payment.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

/**
 * Builds a new CashPaymentService from the CashPaymentApi and ConfigSource fields each time get()
 * is called, with api passed first.
 */
public final class CashPaymentServiceFactory implements d.b.e_2<CashPaymentService> {
    private final h.a.a<CashPaymentApi> api;
    private final h.a.a<ConfigSource> client;

    public CashPaymentServiceFactory(h.a.a<CashPaymentApi> api, h.a.a<ConfigSource> client) {
        this.api = api;
        this.client = client;
    }

    public static CashPaymentServiceFactory create(h.a.a<CashPaymentApi> api, h.a.a<ConfigSource> client) {
        return new CashPaymentServiceFactory(api, client);
    }

    @Override
    public CashPaymentService get() {
        return new CashPaymentService(this.api.get(), this.client.get());
    }
}
