package com.mirodor.flagship.activation.ui;

import android.content.Context;
import account.impl.AccountRepository;
import app.order.repository.OrderRepository;
import app.payment.dropin.ActivityTokenSource;
import app.payment.service.PaymentApi;
import app.registration.storage.SettingsStore;
import com.mirodor.flagship.core.cart.CartRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A creation functor for {@link ActivationConfirmationViewModel}.
 *
 */
public final class ActivationStatusFactory implements Factory<ActivationConfirmationViewModel> {
    private final Provider<AccountRepository> planProvider;

    private final Provider<PaymentApi> accountProvider;

    private final Provider<ActivityTokenSource> sessionProvider;

    private final Provider<PaymentTypeTextFactory> paymentProvider;

    private final Provider<CartRepository> deviceProvider;

    private final Provider<SettingsStore> portingProvider;

    private final Provider<OrderRepository> networkProvider;

    private final Provider<Context> contextProvider;

    public ActivationStatusFactory(Provider<AccountRepository> planProvider,
            Provider<PaymentApi> accountProvider, Provider<ActivityTokenSource> sessionProvider,
            Provider<PaymentTypeTextFactory> paymentProvider,
            Provider<CartRepository> deviceProvider,
            Provider<SettingsStore> portingProvider, Provider<OrderRepository> networkProvider,
            Provider<Context> contextProvider) {
        this.planProvider = planProvider;
        this.accountProvider = accountProvider;
        this.sessionProvider = sessionProvider;
        this.paymentProvider = paymentProvider;
        this.deviceProvider = deviceProvider;
        this.portingProvider = portingProvider;
        this.networkProvider = networkProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Every call resolves all eight providers and builds a new view model. No instance is reused
     * between calls.
     */
    @Override
    public ActivationConfirmationViewModel get() {
        // Arguments are positional and must match the constructor's order: AccountRepository,
        // PaymentApi, ActivityTokenSource, PaymentTypeTextFactory, CartRepository, SettingsStore,
        // OrderRepository.
        ActivationConfirmationViewModel instance = new ActivationConfirmationViewModel(
                planProvider.get(), accountProvider.get(), sessionProvider.get(),
                paymentProvider.get(),
                deviceProvider.get(), portingProvider.get(), networkProvider.get());
        // The context is injected last, after the constructor has run, so the constructor cannot
        // depend on it.
        ContextInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    /**
     * Static creator taking the same eight providers in constructor order.
     */
    public static ActivationStatusFactory create(Provider<AccountRepository> planProvider,
            Provider<PaymentApi> accountProvider, Provider<ActivityTokenSource> sessionProvider,
            Provider<PaymentTypeTextFactory> paymentProvider,
            Provider<CartRepository> deviceProvider,
            Provider<SettingsStore> portingProvider, Provider<OrderRepository> networkProvider,
            Provider<Context> contextProvider) {
        return new ActivationStatusFactory(planProvider, accountProvider, sessionProvider,
                paymentProvider,
                deviceProvider, portingProvider, networkProvider, contextProvider);
    }
}
