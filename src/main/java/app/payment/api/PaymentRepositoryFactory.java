package app.payment.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

/**
 * Builds a PaymentService2, not a PaymentRepository, from the PaymentApi and ConfigSource fields.
 * Each get() call makes a new one.
 */
public final class PaymentRepositoryFactory implements d.b.e_2<PaymentService2> {
    private final h.a.a<PaymentApi> api;
    private final h.a.a<ConfigSource> client;

    public PaymentRepositoryFactory(h.a.a<PaymentApi> api, h.a.a<ConfigSource> client) {
        this.api = api;
        this.client = client;
    }

    public static PaymentRepositoryFactory create(h.a.a<PaymentApi> api, h.a.a<ConfigSource> client) {
        return new PaymentRepositoryFactory(api, client);
    }

    @Override
    public PaymentService2 get() {
        return new PaymentService2(this.api.get(), this.client.get());
    }
}
