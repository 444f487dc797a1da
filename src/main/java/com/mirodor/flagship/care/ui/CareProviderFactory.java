package com.mirodor.flagship.care.ui;

import android.content.Context;
import android.content.SharedPreferences;
import app.cart.OmniscriptNavigator;
import com.mirodor.flagship.core.auth.SignOutManager;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A creation functor for {@link SessionPrefsViewModel}.
 *
 */
public final class CareProviderFactory implements Factory<SessionPrefsViewModel> {
    private final Provider<ServiceConfig> helperProvider;

    private final Provider<SignOutManager> analyticsProvider;

    private final Provider<NAFFlowService> flowRepositoryProvider;

    private final Provider<OmniscriptNavigator> sessionProvider;

    private final Provider<RemoteConfigRepository> accountProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<Context> contextProvider;

    public CareProviderFactory(Provider<ServiceConfig> helperProvider,
            Provider<SignOutManager> analyticsProvider,
            Provider<NAFFlowService> flowRepositoryProvider,
            Provider<OmniscriptNavigator> sessionProvider,
            Provider<RemoteConfigRepository> accountProvider,
            Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
        this.helperProvider = helperProvider;
        this.analyticsProvider = analyticsProvider;
        this.flowRepositoryProvider = flowRepositoryProvider;
        this.sessionProvider = sessionProvider;
        this.accountProvider = accountProvider;
        this.preferencesProvider = preferencesProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Each call builds a new SessionPrefsViewModel. Providers are resolved per call, so each
     * provider's own scoping decides whether dependencies are shared.
     */
    @Override
    public SessionPrefsViewModel get() {
        // The order must match the constructor: ServiceConfig, SignOutManager, NAFFlowService,
        // OmniscriptNavigator, RemoteConfigRepository, SharedPreferences.
        SessionPrefsViewModel instance = new SessionPrefsViewModel(helperProvider.get(),
                analyticsProvider.get(),
                flowRepositoryProvider.get(), sessionProvider.get(), accountProvider.get(),
                preferencesProvider.get());
        // The context is set last, once the view model exists.
        ContextInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    /**
     * Static creator taking the seven providers in constructor order.
     */
    public static CareProviderFactory create(Provider<ServiceConfig> helperProvider,
            Provider<SignOutManager> analyticsProvider,
            Provider<NAFFlowService> flowRepositoryProvider,
            Provider<OmniscriptNavigator> sessionProvider,
            Provider<RemoteConfigRepository> accountProvider,
            Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
        return new CareProviderFactory(helperProvider, analyticsProvider, flowRepositoryProvider,
                sessionProvider, accountProvider, preferencesProvider, contextProvider);
    }
}
