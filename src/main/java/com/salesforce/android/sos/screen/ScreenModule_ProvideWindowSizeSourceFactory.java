/*
 * Supplies a WindowSizeSource for dependency injection by taking a WindowSizeTracker from its
 * provider and passing it to ScreenModule.provideWindowSizeSource, so each get() call asks the
 * tracker provider again and returns whatever the module method gives.
 */
package com.salesforce.android.sos.screen;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenModule_ProvideWindowSizeSourceFactory implements Factory<WindowSizeSource> {

    private final ScreenModule module;
    private final Provider<WindowSizeTracker> windowSizeTrackerProvider;

    public ScreenModule_ProvideWindowSizeSourceFactory(ScreenModule paramScreenModule , Provider<WindowSizeTracker> paramProvider) {
        this.module = paramScreenModule;
        this.windowSizeTrackerProvider = paramProvider;
    }

    @Override
    public WindowSizeSource get() {
        WindowSizeSource windowSizeSource = this.module.provideWindowSizeSource(this.windowSizeTrackerProvider.get());
        // A null result is rejected here rather than handed on to consumers that expect a non-null
        // value.
        if (windowSizeSource == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return windowSizeSource;
    }

    public static Factory<WindowSizeSource> create(ScreenModule module , Provider<WindowSizeTracker> paramProvider) {
        return new ScreenModule_ProvideWindowSizeSourceFactory(module , paramProvider);
    }
}
