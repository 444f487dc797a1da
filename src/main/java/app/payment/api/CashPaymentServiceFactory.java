/*
 * Builds a CashPaymentService for injection from CashPaymentApi and ConfigSource providers,
 * reading both on each get() call.
 */
package app.payment.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

public final class CashPaymentServiceFactory implements dagger.internal.Factory<CashPaymentService> {
    private final javax.inject.Provider<CashPaymentApi> api;
    private final javax.inject.Provider<ConfigSource> appConfigRepository;

    public CashPaymentServiceFactory(javax.inject.Provider<CashPaymentApi> api, javax.inject.Provider<ConfigSource> appConfigRepository) {
        this.api = api;
        this.appConfigRepository = appConfigRepository;
    }

    public static CashPaymentServiceFactory create(javax.inject.Provider<CashPaymentApi> api, javax.inject.Provider<ConfigSource> appConfigRepository) {
        return new CashPaymentServiceFactory(api, appConfigRepository);
    }

    @Override
    public CashPaymentService get() {
        // CashPaymentService is constructed directly here, so it is a concrete class with this
        // two-argument constructor.
        return new CashPaymentService(this.api.get(), this.appConfigRepository.get());
    }
}
