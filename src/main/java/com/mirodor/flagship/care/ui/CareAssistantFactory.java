/*
 * Produces a new FeedbackViewModel on every get() call. The FeedbackSubmitter from the first
 * provider goes to the constructor. A Context from the second provider is injected afterwards
 * through ContextInjector. Only providers are stored, so building the factory creates no
 * dependency.
 */
package com.mirodor.flagship.care.ui;

import android.content.Context;
import app.care.repository.FeedbackSubmitter;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A creation functor for {@link FeedbackViewModel}.
 *
 */
public final class CareAssistantFactory implements Factory<FeedbackViewModel> {
    private final Provider<FeedbackSubmitter> feedbackSubmitterProvider;

    private final Provider<Context> contextProvider;

    public CareAssistantFactory(Provider<FeedbackSubmitter> feedbackSubmitterProvider,
            Provider<Context> contextProvider) {
        this.feedbackSubmitterProvider = feedbackSubmitterProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public FeedbackViewModel get() {
        FeedbackViewModel instance = new FeedbackViewModel(feedbackSubmitterProvider.get());
        ContextInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    /**
     * Static alternative to the constructor, taking the same two providers in the same order.
     */
    public static CareAssistantFactory create(Provider<FeedbackSubmitter> feedbackSubmitterProvider,
            Provider<Context> contextProvider) {
        return new CareAssistantFactory(feedbackSubmitterProvider, contextProvider);
    }
}
