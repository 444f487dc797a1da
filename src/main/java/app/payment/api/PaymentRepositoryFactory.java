/*
 * Wires PaymentApi and ConfigSource into the billing implementation for the injection graph.
 * Neither provider is read in the constructor; both are queried only at get() time.
 */
package app.payment.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

/**
 * Builds a BillingServiceImpl, not a PaymentRepository, from the PaymentApi and ConfigSource fields.
 * Each get() call makes a new one.
 */
public final class PaymentRepositoryFactory implements dagger.internal.Factory<BillingServiceImpl> {
    private final javax.inject.Provider<PaymentApi> api;
    private final javax.inject.Provider<ConfigSource> appConfigRepository;

    public PaymentRepositoryFactory(javax.inject.Provider<PaymentApi> api, javax.inject.Provider<ConfigSource> appConfigRepository) {
        this.api = api;
        this.appConfigRepository = appConfigRepository;
    }

    /**
     * create only forwards the two providers to the constructor, keeping the api first and the
     * config source second.
     */
    public static PaymentRepositoryFactory create(javax.inject.Provider<PaymentApi> api, javax.inject.Provider<ConfigSource> appConfigRepository) {
        return new PaymentRepositoryFactory(api, appConfigRepository);
    }

    @Override
    public BillingServiceImpl get() {
        // Arguments go in the order api, then config source, matching the BillingServiceImpl
        // constructor.
        return new BillingServiceImpl(this.api.get(), this.appConfigRepository.get());
    }
}
