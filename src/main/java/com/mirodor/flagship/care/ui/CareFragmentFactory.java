/*
 * Supplies CareOverviewViewModel instances as a Dagger Factory. The constructor records eight
 * providers without calling any of them. get() resolves seven in argument order (chat launcher,
 * remote config repository, chat repository, account repository, service config, config source,
 * signup config) and builds the view model. It then passes the view model and the eighth
 * provider's Context to ContextInjector. Because only providers are held, repeated get() calls
 * produce separate view models.
 */
package com.mirodor.flagship.care.ui;

import android.content.Context;
import account.impl.AccountRepository;
import app.knowledge.SignupConfig;
import com.mirodor.flagship.core.appconfig.local.ConfigSource;
import com.mirodor.flagship.core.chat.ChatLauncher;
import com.mirodor.flagship.core.chat.repository.ChatRepository;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A creation functor for {@link CareOverviewViewModel}.
 *
 */
public final class CareFragmentFactory implements Factory<CareOverviewViewModel> {
    private final Provider<ChatLauncher> chatLauncherProvider;

    private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

    private final Provider<ChatRepository> chatRepositoryProvider;

    private final Provider<AccountRepository> accountRepositoryProvider;

    private final Provider<ServiceConfig> serviceConfigProvider;

    private final Provider<ConfigSource> configSourceProvider;

    private final Provider<SignupConfig> signupConfigProvider;

    /**
     * Used only after construction, for ContextInjector, and never as a constructor argument.
     */
    private final Provider<Context> contextProvider;

    /**
     * Nothing is resolved here, so a failing dependency shows up only when get() is called.
     */
    public CareFragmentFactory(Provider<ChatLauncher> chatLauncherProvider,
            Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
            Provider<ChatRepository> chatRepositoryProvider, Provider<AccountRepository> accountRepositoryProvider,
            Provider<ServiceConfig> serviceConfigProvider,
            Provider<ConfigSource> configSourceProvider,
            Provider<SignupConfig> signupConfigProvider, Provider<Context> contextProvider) {
        this.chatLauncherProvider = chatLauncherProvider;
        this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
        this.chatRepositoryProvider = chatRepositoryProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.serviceConfigProvider = serviceConfigProvider;
        this.configSourceProvider = configSourceProvider;
        this.signupConfigProvider = signupConfigProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Builds a new CareOverviewViewModel on every call from seven providers, then sets its context.
     */
    @Override
    public CareOverviewViewModel get() {
        // Arguments are evaluated left to right. For example, if accountRepositoryProvider throws,
        // the three constructor providers after it and the context provider are never called.
        CareOverviewViewModel instance = new CareOverviewViewModel(chatLauncherProvider.get(),
                remoteConfigRepositoryProvider.get(),
                chatRepositoryProvider.get(), accountRepositoryProvider.get(), serviceConfigProvider.get(),
                configSourceProvider.get(), signupConfigProvider.get());
        // Follows construction, so logic inside the CareOverviewViewModel constructor sees no
        // context from ContextInjector.
        ContextInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    /**
     * Static factory that matches the constructor argument for argument: the ChatLauncher provider
     * comes first and the Context provider last.
     */
    public static CareFragmentFactory create(Provider<ChatLauncher> chatLauncherProvider,
            Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
            Provider<ChatRepository> chatRepositoryProvider,
            Provider<AccountRepository> accountRepositoryProvider, Provider<ServiceConfig> serviceConfigProvider,
            Provider<ConfigSource> configSourceProvider,
            Provider<SignupConfig> signupConfigProvider, Provider<Context> contextProvider) {
        return new CareFragmentFactory(chatLauncherProvider, remoteConfigRepositoryProvider, chatRepositoryProvider,
                accountRepositoryProvider,
                serviceConfigProvider, configSourceProvider, signupConfigProvider, contextProvider);
    }
}
