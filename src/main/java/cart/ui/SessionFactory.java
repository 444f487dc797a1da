package cart.ui;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import account.impl.AccountRepository;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

/**
 * Builds a CartViewModel. The Context is not one of its constructor arguments.
 */
public final class SessionFactory implements Factory<CartViewModel> {

    private final javax.inject.Provider<AccountRepository> cache;
    private final javax.inject.Provider<Context> context;
    private final javax.inject.Provider<NAFFlowService> repository;
    private final javax.inject.Provider<OmniscriptNavigator> tokens;

    public SessionFactory(javax.inject.Provider<NAFFlowService> repository, javax.inject.Provider<OmniscriptNavigator> tokens, javax.inject.Provider<AccountRepository> cache, javax.inject.Provider<Context> context) {
        this.repository = repository;
        this.tokens = tokens;
        this.cache = cache;
        this.context = context;
    }

    public static SessionFactory create(javax.inject.Provider<NAFFlowService> repository, javax.inject.Provider<OmniscriptNavigator> tokens, javax.inject.Provider<AccountRepository> cache, javax.inject.Provider<Context> context) {
        return new SessionFactory(repository, tokens, cache, context);
    }

    @Override
    public CartViewModel get() {
        CartViewModel instance = new CartViewModel(this.repository.get(), this.tokens.get(), this.cache.get());
        // The Context is handed over through ContextInjector only after the CartViewModel
        // constructor has run. It is not available during construction.
        ContextInjector.injectContext(instance, this.context.get());
        return instance;
    }
}
