/*
 * Static injectors that write Dagger-supplied dependencies straight into BaseFragment's fields:
 * two lazy analytics handles and a ViewModel factory.
 */
package com.mirodor.flagship.core.ui.base;

import androidx.lifecycle.ViewModelProvider;

import com.mirodor.flagship.core.analytics.AnalyticsTracker;
import com.mirodor.flagship.core.analytics.tealium.TealiumFormTracker;

public final class ScreenToolbarMembersInjector {
    /**
     * Direct writes to separate BaseFragment fields; injectAnalytics targets
     * tealiumEventTracker; the calls can run in any order.
     */
    public static void injectTracker(BaseFragment baseFragment, dagger.Lazy<AnalyticsTracker> analyticsManagerProvider) {
        // The Lazy itself is stored, not its value, so the tracker is only created when the
        // fragment first calls get() on it.
        baseFragment.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static void injectAnalytics(BaseFragment baseFragment, dagger.Lazy<TealiumFormTracker> tealiumEventTracker) {
        baseFragment.tealiumEventTracker = tealiumEventTracker;
    }

    /**
     * The factory is stored as given; this injector does nothing when it is null.
     */
    public static void injectViewModelFactory(BaseFragment baseFragment, ViewModelProvider.Factory viewModelFactory) {
        baseFragment.viewModelFactory = viewModelFactory;
    }
}
