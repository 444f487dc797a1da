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
    private final Provider<ChatLauncher> accountProvider;

    private final Provider<RemoteConfigRepository> chatProvider;

    private final Provider<ChatRepository> analyticsProvider;

    private final Provider<AccountRepository> planProvider;

    private final Provider<ServiceConfig> helperProvider;

    private final Provider<ConfigSource> notificationProvider;

    private final Provider<SignupConfig> repositoryProvider;

    private final Provider<Context> contextProvider;

    public CareFragmentFactory(Provider<ChatLauncher> accountProvider,
            Provider<RemoteConfigRepository> chatProvider,
            Provider<ChatRepository> analyticsProvider, Provider<AccountRepository> planProvider,
            Provider<ServiceConfig> helperProvider,
            Provider<ConfigSource> notificationProvider,
            Provider<SignupConfig> repositoryProvider, Provider<Context> contextProvider) {
        this.accountProvider = accountProvider;
        this.chatProvider = chatProvider;
        this.analyticsProvider = analyticsProvider;
        this.planProvider = planProvider;
        this.helperProvider = helperProvider;
        this.notificationProvider = notificationProvider;
        this.repositoryProvider = repositoryProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Builds a new CareOverviewViewModel on every call from seven providers, then sets its context.
     */
    @Override
    public CareOverviewViewModel get() {
        // Arguments are positional and must match the constructor: ChatLauncher,
        // RemoteConfigRepository, ChatRepository, AccountRepository, ServiceConfig, ConfigSource,
        // SignupConfig.
        CareOverviewViewModel instance = new CareOverviewViewModel(accountProvider.get(),
                chatProvider.get(),
                analyticsProvider.get(), planProvider.get(), helperProvider.get(),
                notificationProvider.get(), repositoryProvider.get());
        // The context is injected after construction, so nothing in the constructor can use it.
        ContextInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    /**
     * Static creator; the arguments pass straight through in constructor order.
     */
    public static CareFragmentFactory create(Provider<ChatLauncher> accountProvider,
            Provider<RemoteConfigRepository> chatProvider,
            Provider<ChatRepository> analyticsProvider,
            Provider<AccountRepository> planProvider, Provider<ServiceConfig> helperProvider,
            Provider<ConfigSource> notificationProvider,
            Provider<SignupConfig> repositoryProvider, Provider<Context> contextProvider) {
        return new CareFragmentFactory(accountProvider, chatProvider, analyticsProvider,
                planProvider,
                helperProvider, notificationProvider, repositoryProvider, contextProvider);
    }
}
