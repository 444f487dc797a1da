/*
 * Creates FaqViewModel instances, which take no constructor arguments. The only dependency is a
 * Context, which get() takes from its provider and passes to ContextInjector after building each
 * new view model.
 */
package com.mirodor.flagship.care.ui;

import android.content.Context;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A creation functor for FaqViewModel.
 *
 */
public final class CareNoArgFactory implements Factory<FaqViewModel> {
    private final Provider<Context> contextProvider;

    public CareNoArgFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public FaqViewModel get() {
        FaqViewModel instance = new FaqViewModel();
        ContextInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    /**
     * Static shortcut for the one-argument constructor.
     */
    public static CareNoArgFactory create(Provider<Context> contextProvider) {
        return new CareNoArgFactory(contextProvider);
    }
}
