/*
 * Returns a new FaqViewModel2 from each get() call, built from the FaqTopicsSource the first
 * provider yields. A Context from the second provider is injected after construction by
 * ContextInjector. No instance is cached between calls.
 */
package com.mirodor.flagship.care.ui;

import android.content.Context;
import app.care.repository.FaqTopicsSource;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A creation functor for FaqViewModel2.
 *
 */
public final class CareRepositoryFactory implements Factory<FaqViewModel2> {
    private final Provider<FaqTopicsSource> faqTopicsSourceProvider;

    private final Provider<Context> contextProvider;

    public CareRepositoryFactory(Provider<FaqTopicsSource> faqTopicsSourceProvider,
            Provider<Context> contextProvider) {
        this.faqTopicsSourceProvider = faqTopicsSourceProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public FaqViewModel2 get() {
        FaqViewModel2 instance = new FaqViewModel2(faqTopicsSourceProvider.get());
        // The object must exist before ContextInjector can set its context, so this step has to
        // follow the constructor call.
        ContextInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    /**
     * Static equivalent of the constructor.
     */
    public static CareRepositoryFactory create(Provider<FaqTopicsSource> faqTopicsSourceProvider,
            Provider<Context> contextProvider) {
        return new CareRepositoryFactory(faqTopicsSourceProvider, contextProvider);
    }
}
