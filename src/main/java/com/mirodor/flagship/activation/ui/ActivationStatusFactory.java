/*
 * Builds ActivationConfirmationViewModel instances for a Dagger Factory from eight providers.
 * Seven feed the constructor: account repository, payment API, token source, payment-type text
 * factory, cart, settings store and order repository. The eighth supplies the Context that
 * ContextInjector sets once the object exists. Only providers are stored, so every get() call
 * resolves each one afresh and returns a new view model. Whether the resolved dependencies are
 * shared between view models depends on how each provider is bound.
 */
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
    private final Provider<AccountRepository> accountRepositoryProvider;

    private final Provider<PaymentApi> paymentApiProvider;

    private final Provider<ActivityTokenSource> activityTokenSourceProvider;

    private final Provider<PaymentTypeTextFactory> paymentTypeTextFactoryProvider;

    private final Provider<CartRepository> cartRepositoryProvider;

    private final Provider<SettingsStore> settingsStoreProvider;

    private final Provider<OrderRepository> orderRepositoryProvider;

    private final Provider<Context> contextProvider;

    /**
     * Only stores the eight providers. None is called here, so creating the factory does not
     * construct any dependency.
     */
    public ActivationStatusFactory(Provider<AccountRepository> accountRepositoryProvider,
            Provider<PaymentApi> paymentApiProvider, Provider<ActivityTokenSource> activityTokenSourceProvider,
            Provider<PaymentTypeTextFactory> paymentTypeTextFactoryProvider,
            Provider<CartRepository> cartRepositoryProvider,
            Provider<SettingsStore> settingsStoreProvider, Provider<OrderRepository> orderRepositoryProvider,
            Provider<Context> contextProvider) {
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.paymentApiProvider = paymentApiProvider;
        this.activityTokenSourceProvider = activityTokenSourceProvider;
        this.paymentTypeTextFactoryProvider = paymentTypeTextFactoryProvider;
        this.cartRepositoryProvider = cartRepositoryProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.orderRepositoryProvider = orderRepositoryProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public ActivationConfirmationViewModel get() {
        // Arguments are evaluated left to right, so the providers are asked in the listed order.
        // If one throws, the later providers are not called, ContextInjector never runs and no
        // view model is returned.
        ActivationConfirmationViewModel instance = new ActivationConfirmationViewModel(
                accountRepositoryProvider.get(), paymentApiProvider.get(), activityTokenSourceProvider.get(),
                paymentTypeTextFactoryProvider.get(),
                cartRepositoryProvider.get(), settingsStoreProvider.get(), orderRepositoryProvider.get());
        // Injection happens after construction, so the constructor cannot reach the Context
        // through this path.
        ContextInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    /**
     * Static factory method whose parameter list matches the constructor one for one. Callers must
     * pass the providers in exactly this order.
     */
    public static ActivationStatusFactory create(Provider<AccountRepository> accountRepositoryProvider,
            Provider<PaymentApi> paymentApiProvider, Provider<ActivityTokenSource> activityTokenSourceProvider,
            Provider<PaymentTypeTextFactory> paymentTypeTextFactoryProvider,
            Provider<CartRepository> cartRepositoryProvider,
            Provider<SettingsStore> settingsStoreProvider, Provider<OrderRepository> orderRepositoryProvider,
            Provider<Context> contextProvider) {
        return new ActivationStatusFactory(accountRepositoryProvider, paymentApiProvider, activityTokenSourceProvider,
                paymentTypeTextFactoryProvider,
                cartRepositoryProvider, settingsStoreProvider, orderRepositoryProvider, contextProvider);
    }
}
