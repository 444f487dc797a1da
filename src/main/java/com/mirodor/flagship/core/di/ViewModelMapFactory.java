/*
 * Builds a new ViewModelFactory on every get() from the map that links each ViewModel class to the
 * provider creating it.
 */
package com.mirodor.flagship.core.di;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ViewModelMapFactory implements Factory<ViewModelFactory> {
    /**
     * This map is fetched only when get() runs, not at construction, so each factory receives
     * whatever map the provider returns at that time.
     */
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providers;

    public ViewModelMapFactory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providers) {
        this.providers = providers;
    }

    public static ViewModelMapFactory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providers) {
        return new ViewModelMapFactory(providers);
    }

    @Override
    public ViewModelFactory get() {
        return new ViewModelFactory(this.providers.get());
    }
}
