package cart.ui;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import account.impl.AccountRepository;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import d.b.e_2;

/**
 * Builds a FlowViewModel. The Context is not one of its constructor arguments.
 */
public final class SessionFactory implements e_2<FlowViewModel> {

    private final h.a.a<AccountRepository> cache;
    private final h.a.a<Context> context;
    private final h.a.a<NAFFlowService> repository;
    private final h.a.a<OmniscriptNavigator> tokens;

    public SessionFactory(h.a.a<NAFFlowService> repository, h.a.a<OmniscriptNavigator> tokens, h.a.a<AccountRepository> cache, h.a.a<Context> context) {
        this.repository = repository;
        this.tokens = tokens;
        this.cache = cache;
        this.context = context;
    }

    public static SessionFactory create(h.a.a<NAFFlowService> repository, h.a.a<OmniscriptNavigator> tokens, h.a.a<AccountRepository> cache, h.a.a<Context> context) {
        return new SessionFactory(repository, tokens, cache, context);
    }

    @Override
    public FlowViewModel get() {
        FlowViewModel instance = new FlowViewModel(this.repository.get(), this.tokens.get(), this.cache.get());
        // The Context is handed over through ContextInjector only after the FlowViewModel
        // constructor has run. It is not available during construction.
        ContextInjector.injectContext(instance, this.context.get());
        return instance;
    }
}
