package com.mirodor.flagship.core.ui.dialog;

import android.content.Context;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

/**
 * Produces ModalDialogViewModel instances from the three stored providers.
 */
public final class ScreenPresenterFactory implements d.b.e_2<ModalDialogViewModel> {
    private final h.a.a<Context> contextProvider;
    private final h.a.a<NAFFlowService> repositoryProvider;
    private final h.a.a<c.r.h.h.a.h_2> settingsProvider;

    /**
     * Parameter order is repository, settings, context, which differs from the field declaration
     * order.
     */
    public ScreenPresenterFactory(h.a.a<NAFFlowService> repositoryProvider, h.a.a<c.r.h.h.a.h_2> settingsProvider, h.a.a<Context> contextProvider) {
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
    }

    public static ScreenPresenterFactory create(h.a.a<NAFFlowService> repositoryProvider, h.a.a<c.r.h.h.a.h_2> settingsProvider, h.a.a<Context> contextProvider) {
        return new ScreenPresenterFactory(repositoryProvider, settingsProvider, contextProvider);
    }

    @Override
    public ModalDialogViewModel get() {
        // Each call builds a new instance; nothing is cached.
        ModalDialogViewModel instance = new ModalDialogViewModel(this.repositoryProvider.get(), this.settingsProvider.get());
        // The context is set only after construction, so the constructor cannot read it on this
        // path.
        ContextInjector.injectContext(instance, this.contextProvider.get());
        return instance;
    }
}
