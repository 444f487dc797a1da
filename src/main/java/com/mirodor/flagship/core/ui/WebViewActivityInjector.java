package com.mirodor.flagship.core.ui;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injects the view model factory into {@link WebViewActivity}.
 */
public final class WebViewActivityInjector {
    /**
     * Writes the field directly and replaces any factory set before.
     */
    public static void injectViewModelFactory(WebViewActivity activity, ViewModelProvider.Factory factory) {
        activity.viewModelFactory = factory;
    }
}
