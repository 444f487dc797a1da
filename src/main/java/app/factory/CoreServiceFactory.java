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

/**
 * Builds a new FlowViewModel on every get() call. Nothing is cached, so each call reads all six
 * dependencies again and returns its own instance.
 */
public final class CoreServiceFactory implements Factory<FlowViewModel> {
    private final Provider<Context> context;

    private final Provider<AnalyticsTracker> coreSettings;

    private final Provider<NAFFlowService> flowRepository;

    private final Provider<OmniscriptNavigator> orderStatusMaps;

    private final Provider<ServiceConfig> networkMonitor;

    private final Provider<SessionActions> featureGate;

    public CoreServiceFactory(Provider<Context> context, Provider<AnalyticsTracker> coreSettings, Provider<NAFFlowService> flowRepository, Provider<OmniscriptNavigator> orderStatusMaps, Provider<ServiceConfig> networkMonitor, Provider<SessionActions> featureGate) {
        this.context = context;
        this.coreSettings = coreSettings;
        this.flowRepository = flowRepository;
        this.orderStatusMaps = orderStatusMaps;
        this.networkMonitor = networkMonitor;
        this.featureGate = featureGate;
    }

    public static CoreServiceFactory create(Provider<Context> context, Provider<AnalyticsTracker> coreSettings, Provider<NAFFlowService> flowRepository, Provider<OmniscriptNavigator> orderStatusMaps, Provider<ServiceConfig> networkMonitor, Provider<SessionActions> featureGate) {
        return new CoreServiceFactory(context, coreSettings, flowRepository, orderStatusMaps, networkMonitor, featureGate);
    }

    @Override
    public FlowViewModel get() {
        // Arguments are positional, so their order must follow FlowViewModel's constructor. Match
        // each field by its declared type, not its name; for example, coreSettings holds the
        // AnalyticsTracker.
        FlowViewModel viewModel = new FlowViewModel(context.get(), coreSettings.get(), flowRepository.get(), orderStatusMaps.get(), networkMonitor.get(), featureGate.get());
        // The context is read a second time here, after the constructor has run.
        ContextInjector.injectContext(viewModel, context.get());
        return viewModel;
    }
}
