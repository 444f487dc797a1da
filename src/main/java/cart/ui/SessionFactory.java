/*
 * Builds a CartViewModel for injection from a flow service, an omniscript navigator and an account
 * repository, then attaches an Android Context to the finished instance. Within get(),
 * construction comes first and context injection second, so each returned instance already carries
 * its context.
 */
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

    private final javax.inject.Provider<AccountRepository> accountRepository;
    /**
     * The Context provider is read only after the view model has been constructed.
     */
    private final javax.inject.Provider<Context> context;
    private final javax.inject.Provider<NAFFlowService> flowRepository;
    private final javax.inject.Provider<OmniscriptNavigator> flowResponseService;

    /**
     * The parameter order is flowRepository, flowResponseService, accountRepository, context. All
     * four types differ, so swapped arguments fail to compile.
     */
    public SessionFactory(javax.inject.Provider<NAFFlowService> flowRepository, javax.inject.Provider<OmniscriptNavigator> flowResponseService, javax.inject.Provider<AccountRepository> accountRepository, javax.inject.Provider<Context> context) {
        this.flowRepository = flowRepository;
        this.flowResponseService = flowResponseService;
        this.accountRepository = accountRepository;
        this.context = context;
    }

    public static SessionFactory create(javax.inject.Provider<NAFFlowService> flowRepository, javax.inject.Provider<OmniscriptNavigator> flowResponseService, javax.inject.Provider<AccountRepository> accountRepository, javax.inject.Provider<Context> context) {
        return new SessionFactory(flowRepository, flowResponseService, accountRepository, context);
    }

    @Override
    public CartViewModel get() {
        // Only three of the four providers go to the constructor, in the order flow service,
        // navigator, account repository.
        CartViewModel instance = new CartViewModel(this.flowRepository.get(), this.flowResponseService.get(), this.accountRepository.get());
        // The Context is handed over through ContextInjector only after the CartViewModel
        // constructor has run. It is not available during construction.
        ContextInjector.injectContext(instance, this.context.get());
        // The same instance that received the context is returned, and a new one is built on each
        // get() call.
        return instance;
    }
}
