package app.factory;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.analytics.AnalyticsTracker;
import com.mirodor.flagship.core.auth.session.SessionActions;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import d.b.e_2;
import h.a.a;

/**
 * Builds a new FlowViewModel on every get() call. Nothing is cached, so each call reads all six
 * dependencies again and returns its own instance.
 */
public final class CoreServiceFactory implements e_2<FlowViewModel> {
    private final a<Context> context;

    private final a<AnalyticsTracker> coreSettings;

    private final a<NAFFlowService> flowRepository;

    private final a<OmniscriptNavigator> orderStatusMaps;

    private final a<ServiceConfig> networkMonitor;

    private final a<SessionActions> featureGate;

    public CoreServiceFactory(a<Context> context, a<AnalyticsTracker> coreSettings, a<NAFFlowService> flowRepository, a<OmniscriptNavigator> orderStatusMaps, a<ServiceConfig> networkMonitor, a<SessionActions> featureGate) {
        this.context = context;
        this.coreSettings = coreSettings;
        this.flowRepository = flowRepository;
        this.orderStatusMaps = orderStatusMaps;
        this.networkMonitor = networkMonitor;
        this.featureGate = featureGate;
    }

    public static CoreServiceFactory create(a<Context> context, a<AnalyticsTracker> coreSettings, a<NAFFlowService> flowRepository, a<OmniscriptNavigator> orderStatusMaps, a<ServiceConfig> networkMonitor, a<SessionActions> featureGate) {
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
