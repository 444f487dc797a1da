package app.flow;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import d.b.e_2;

/**
 * Builds a YahooTabViewModel from an NAFFlowService and an OmniscriptNavigator, then gives it a
 * Context.
 */
public final class FlowViewModelFactory implements e_2<YahooTabViewModel> {

    private final h.a.a<NAFFlowService> repositoryProvider;
    private final h.a.a<OmniscriptNavigator> helperProvider;
    private final h.a.a<Context> contextProvider;

    public FlowViewModelFactory(
        h.a.a<NAFFlowService> repositoryProvider,
        h.a.a<OmniscriptNavigator> helperProvider,
        h.a.a<Context> contextProvider
    ) {
        this.repositoryProvider = repositoryProvider;
        this.helperProvider = helperProvider;
        this.contextProvider = contextProvider;
    }

    public static FlowViewModelFactory create(
        h.a.a<NAFFlowService> repositoryProvider,
        h.a.a<OmniscriptNavigator> helperProvider,
        h.a.a<Context> contextProvider
    ) {
        return new FlowViewModelFactory(
            repositoryProvider,
            helperProvider,
            contextProvider
        );
    }

    /**
     * Each call returns a new view model.
     */
    @Override
    public YahooTabViewModel get() {
        YahooTabViewModel viewModel = new YahooTabViewModel(
            repositoryProvider.get(),
            helperProvider.get()
        );
        // The context is injected only after construction, so the view model's constructor cannot
        // use it. Keep this order.
        ContextInjector.injectContext(viewModel, contextProvider.get());
        return viewModel;
    }
}
