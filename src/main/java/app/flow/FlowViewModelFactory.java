/*
 * Builds a new YahooTabViewModel on each get() call: the flow service and the navigator go into
 * the constructor, and the context is passed in afterwards through ContextInjector.
 */
package app.flow;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

public final class FlowViewModelFactory implements Factory<YahooTabViewModel> {

    private final javax.inject.Provider<NAFFlowService> flowRepositoryProvider;
    private final javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider;
    private final javax.inject.Provider<Context> contextProvider;

    public FlowViewModelFactory(
        javax.inject.Provider<NAFFlowService> flowRepositoryProvider,
        javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider,
        javax.inject.Provider<Context> contextProvider
    ) {
        this.flowRepositoryProvider = flowRepositoryProvider;
        this.flowResponseServiceProvider = flowResponseServiceProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Only wraps the constructor; the providers are stored here and not resolved until get() runs.
     */
    public static FlowViewModelFactory create(
        javax.inject.Provider<NAFFlowService> flowRepositoryProvider,
        javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider,
        javax.inject.Provider<Context> contextProvider
    ) {
        return new FlowViewModelFactory(
            flowRepositoryProvider,
            flowResponseServiceProvider,
            contextProvider
        );
    }

    @Override
    public YahooTabViewModel get() {
        // Each provider is asked again on every call, so the providers decide whether these values
        // are shared.
        YahooTabViewModel viewModel = new YahooTabViewModel(
            flowRepositoryProvider.get(),
            flowResponseServiceProvider.get()
        );
        // This runs after construction, so the context is not available inside the
        // YahooTabViewModel constructor.
        ContextInjector.injectContext(viewModel, contextProvider.get());
        return viewModel;
    }
}
