/*
 * Static injectors that write two lazy analytics handles and a ViewModel factory into a
 * BaseModalFragment's fields.
 */
package com.mirodor.flagship.core.ui.dialog;

import androidx.lifecycle.ViewModelProvider;

import com.mirodor.flagship.core.analytics.AnalyticsTracker;
import com.mirodor.flagship.core.analytics.tealium.TealiumFormTracker;

public final class LoaderMembersInjector {
    /**
     * Storing the Lazy defers building the tracker until the fragment first calls get() on it.
     */
    public static void injectTracker(BaseModalFragment loaderFragment, dagger.Lazy<AnalyticsTracker> analyticsManager) {
        loaderFragment.analyticsManager = analyticsManager;
    }

    /**
     * Stores into tealiumEventTracker.
     */
    public static void injectAnalytics(BaseModalFragment loaderFragment, dagger.Lazy<TealiumFormTracker> tealiumEventTracker) {
        loaderFragment.tealiumEventTracker = tealiumEventTracker;
    }

    /**
     * The factory is written as given, with no null check.
     */
    public static void injectViewModelFactory(BaseModalFragment loaderFragment, ViewModelProvider.Factory viewModelFactory) {
        loaderFragment.viewModelFactory = viewModelFactory;
    }
}
