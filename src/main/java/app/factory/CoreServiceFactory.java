/*
 * Supplies a FlowViewModel on demand. It holds six dependency providers and, in get(), calls each
 * of them once to build the view model, then passes the new instance with a context to
 * ContextInjector. Nothing is cached: every get() call constructs a new instance and asks every
 * provider again, so any sharing of instances is decided by the providers themselves.
 */
package app.factory;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.analytics.AnalyticsTracker;
import com.mirodor.flagship.core.auth.session.SessionActions;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CoreServiceFactory implements Factory<FlowViewModel> {
    /**
     * This provider is read twice per get(), once as the first constructor argument and once for
     * ContextInjector, so an unscoped provider may hand the same view model two different
     * contexts.
     */
    private final Provider<Context> context;

    private final Provider<AnalyticsTracker> analyticsManager;

    private final Provider<NAFFlowService> flowRepository;

    private final Provider<OmniscriptNavigator> flowResponseService;

    private final Provider<ServiceConfig> environmentRepository;

    private final Provider<SessionActions> oAuthRepository;

    public CoreServiceFactory(Provider<Context> context, Provider<AnalyticsTracker> analyticsManager, Provider<NAFFlowService> flowRepository, Provider<OmniscriptNavigator> flowResponseService, Provider<ServiceConfig> environmentRepository, Provider<SessionActions> oAuthRepository) {
        this.context = context;
        this.analyticsManager = analyticsManager;
        this.flowRepository = flowRepository;
        this.flowResponseService = flowResponseService;
        this.environmentRepository = environmentRepository;
        this.oAuthRepository = oAuthRepository;
    }

    /**
     * Static counterpart of the constructor, with the same parameter order (context first); it
     * returns a new factory on every call and does nothing beyond storing the providers.
     */
    public static CoreServiceFactory create(Provider<Context> context, Provider<AnalyticsTracker> analyticsManager, Provider<NAFFlowService> flowRepository, Provider<OmniscriptNavigator> flowResponseService, Provider<ServiceConfig> environmentRepository, Provider<SessionActions> oAuthRepository) {
        return new CoreServiceFactory(context, analyticsManager, flowRepository, flowResponseService, environmentRepository, oAuthRepository);
    }

    @Override
    public FlowViewModel get() {
        // Arguments are positional, so their order must follow FlowViewModel's constructor. Each
        // field carries the name of the constructor parameter it fills.
        FlowViewModel viewModel = new FlowViewModel(context.get(), analyticsManager.get(), flowRepository.get(), flowResponseService.get(), environmentRepository.get(), oAuthRepository.get());
        // Runs only after the constructor has returned, so whatever this step sets is not yet
        // available while the constructor itself executes.
        ContextInjector.injectContext(viewModel, context.get());
        return viewModel;
    }
}
