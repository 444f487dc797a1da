package com.mirodor.flagship.core.ui.dialog;

import android.content.Context;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

/**
 * Produces ModalDialogViewModel instances from the three stored providers.
 */
public final class ScreenPresenterFactory implements dagger.internal.Factory<ModalDialogViewModel> {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<NAFFlowService> repositoryProvider;
    private final javax.inject.Provider<app.cart.OmniscriptNavigator> settingsProvider;

    /**
     * Parameter order is repository, settings, context, which differs from the field declaration
     * order.
     */
    public ScreenPresenterFactory(javax.inject.Provider<NAFFlowService> repositoryProvider, javax.inject.Provider<app.cart.OmniscriptNavigator> settingsProvider, javax.inject.Provider<Context> contextProvider) {
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
    }

    public static ScreenPresenterFactory create(javax.inject.Provider<NAFFlowService> repositoryProvider, javax.inject.Provider<app.cart.OmniscriptNavigator> settingsProvider, javax.inject.Provider<Context> contextProvider) {
        return new ScreenPresenterFactory(repositoryProvider, settingsProvider, contextProvider);
    }

    @Override
    public ModalDialogViewModel get() {
        // Each call builds a new instance; nothing is cached.
        ModalDialogViewModel instance = new ModalDialogViewModel(this.repositoryProvider.get(), this.settingsProvider.get());
        // The context is set only after construction, so the constructor cannot read it on this
        // path.
        ContextInjector.injectContext(instance, this.contextProvider.get());
        return instance;
    }
}
