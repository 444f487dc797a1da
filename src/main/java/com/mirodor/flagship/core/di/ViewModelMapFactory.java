package com.mirodor.flagship.core.di;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import d.b.e_2;
import h.a.a;

/**
 * Builds the ViewModelFactory from a map that pairs each ViewModel class with a source of its
 * instance.
 */
public final class ViewModelMapFactory implements e_2<ViewModelFactory> {
    private final a<Map<Class<? extends ViewModel>, a<ViewModel>>> providers;

    public ViewModelMapFactory(a<Map<Class<? extends ViewModel>, a<ViewModel>>> providers) {
        this.providers = providers;
    }

    public static ViewModelMapFactory create(a<Map<Class<? extends ViewModel>, a<ViewModel>>> providers) {
        return new ViewModelMapFactory(providers);
    }

    @Override
    public ViewModelFactory get() {
        // The map is fetched on each call and wrapped in a new ViewModelFactory. Building the
        // ViewModels themselves is left to the map's values.
        return new ViewModelFactory(this.providers.get());
    }
}
