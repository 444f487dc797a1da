/*
 * Dagger factory for ModalDialogViewModel. get() builds the view model from a flow service and an
 * OmniscriptNavigator, then hands it a Context through ContextInjector. The three dependencies are
 * held as providers and read on each call.
 */
package com.mirodor.flagship.core.ui.dialog;

import android.content.Context;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

public final class ScreenPresenterFactory implements dagger.internal.Factory<ModalDialogViewModel> {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<NAFFlowService> flowRepositoryProvider;
    private final javax.inject.Provider<app.cart.OmniscriptNavigator> flowResponseServiceProvider;

    /**
     * Parameter order is flow repository, flow response service, context, which differs from the
     * field declaration order.
     */
    public ScreenPresenterFactory(javax.inject.Provider<NAFFlowService> flowRepositoryProvider, javax.inject.Provider<app.cart.OmniscriptNavigator> flowResponseServiceProvider, javax.inject.Provider<Context> contextProvider) {
        this.flowRepositoryProvider = flowRepositoryProvider;
        this.flowResponseServiceProvider = flowResponseServiceProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static entry point that forwards its three providers to the constructor in the same order.
     */
    public static ScreenPresenterFactory create(javax.inject.Provider<NAFFlowService> flowRepositoryProvider, javax.inject.Provider<app.cart.OmniscriptNavigator> flowResponseServiceProvider, javax.inject.Provider<Context> contextProvider) {
        return new ScreenPresenterFactory(flowRepositoryProvider, flowResponseServiceProvider, contextProvider);
    }

    @Override
    public ModalDialogViewModel get() {
        // Each call makes a fresh view model from the current provider values; only the flow
        // service and navigator go to the constructor.
        ModalDialogViewModel instance = new ModalDialogViewModel(this.flowRepositoryProvider.get(), this.flowResponseServiceProvider.get());
        // The context is injected after construction, so it is set before get() returns but is not
        // yet set while the constructor runs.
        ContextInjector.injectContext(instance, this.contextProvider.get());
        return instance;
    }
}
