/*
 * Builds SessionPrefsViewModel instances for a Dagger Factory. Six providers feed the constructor
 * in a fixed order: service config, sign-out manager, NAFFlowService, Omniscript navigator, remote
 * config repository and SharedPreferences. A seventh supplies the Context that ContextInjector
 * sets once the object is built. The factory holds providers rather than values, so each get()
 * call resolves all seven again and returns a distinct view model.
 */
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
    private final Provider<ServiceConfig> serviceConfigProvider;

    private final Provider<SignOutManager> signOutManagerProvider;

    private final Provider<NAFFlowService> nafFlowServiceProvider;

    private final Provider<OmniscriptNavigator> omniscriptNavigatorProvider;

    private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

    /**
     * Supplies the SharedPreferences passed as the view model's last constructor argument.
     */
    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<Context> contextProvider;

    /**
     * Stores the providers only; no dependency is created until get() runs.
     */
    public CareProviderFactory(Provider<ServiceConfig> serviceConfigProvider,
            Provider<SignOutManager> signOutManagerProvider,
            Provider<NAFFlowService> nafFlowServiceProvider,
            Provider<OmniscriptNavigator> omniscriptNavigatorProvider,
            Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
            Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
        this.serviceConfigProvider = serviceConfigProvider;
        this.signOutManagerProvider = signOutManagerProvider;
        this.nafFlowServiceProvider = nafFlowServiceProvider;
        this.omniscriptNavigatorProvider = omniscriptNavigatorProvider;
        this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public SessionPrefsViewModel get() {
        // Because arguments are evaluated left to right, preferencesProvider is called last among
        // the constructor providers. An exception from any provider stops construction before
        // ContextInjector runs.
        SessionPrefsViewModel instance = new SessionPrefsViewModel(serviceConfigProvider.get(),
                signOutManagerProvider.get(),
                nafFlowServiceProvider.get(), omniscriptNavigatorProvider.get(), remoteConfigRepositoryProvider.get(),
                preferencesProvider.get());
        // After this call the view model has both its constructor dependencies and a Context. Only
        // then is it returned to the caller.
        ContextInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    /**
     * Static factory taking the same seven providers in constructor order.
     */
    public static CareProviderFactory create(Provider<ServiceConfig> serviceConfigProvider,
            Provider<SignOutManager> signOutManagerProvider,
            Provider<NAFFlowService> nafFlowServiceProvider,
            Provider<OmniscriptNavigator> omniscriptNavigatorProvider,
            Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
            Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
        return new CareProviderFactory(serviceConfigProvider, signOutManagerProvider, nafFlowServiceProvider,
                omniscriptNavigatorProvider, remoteConfigRepositoryProvider, preferencesProvider, contextProvider);
    }
}
