package com.mirodor.flagship.core.ui.dialog;

import android.content.Context;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

/**
 * Produces PromptDialogViewModel instances from the three stored providers.
 */
public final class LoaderPresenterFactory implements d.b.e_2<PromptDialogViewModel> {
    private final h.a.a<Context> contextProvider;
    private final h.a.a<NAFFlowService> repositoryProvider;
    private final h.a.a<c.r.h.h.a.h_2> settingsProvider;

    /**
     * Parameter order is repository, settings, context, which differs from the field declaration
     * order.
     */
    public LoaderPresenterFactory(h.a.a<NAFFlowService> repositoryProvider, h.a.a<c.r.h.h.a.h_2> settingsProvider, h.a.a<Context> contextProvider) {
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
    }

    public static LoaderPresenterFactory create(h.a.a<NAFFlowService> repositoryProvider, h.a.a<c.r.h.h.a.h_2> settingsProvider, h.a.a<Context> contextProvider) {
        return new LoaderPresenterFactory(repositoryProvider, settingsProvider, contextProvider);
    }

    @Override
    public PromptDialogViewModel get() {
        // Each call builds a new instance; nothing is cached.
        PromptDialogViewModel instance = new PromptDialogViewModel(this.repositoryProvider.get(), this.settingsProvider.get());
        // The context is set only after construction, so the constructor cannot read it on this
        // path.
        ContextInjector.injectContext(instance, this.contextProvider.get());
        return instance;
    }
}
