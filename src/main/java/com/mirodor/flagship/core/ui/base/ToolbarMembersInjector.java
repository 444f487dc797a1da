/*
 * Static injectors that put a provider of the analytics tracker and a ViewModel factory into a
 * BaseBottomSheet's fields.
 */
package com.mirodor.flagship.core.ui.base;

import androidx.lifecycle.ViewModelProvider;

import com.mirodor.flagship.core.analytics.AnalyticsTracker;

public final class ToolbarMembersInjector {
    /**
     * The field takes a javax Provider here, not the dagger Lazy the fragment injectors use, so
     * its declared type must match.
     */
    public static void injectTracker(BaseBottomSheet toolbarBottomSheet, javax.inject.Provider<AnalyticsTracker> analyticsManager) {
        toolbarBottomSheet.analyticsManager = analyticsManager;
    }

    public static void injectViewModelFactory(BaseBottomSheet toolbarBottomSheet, ViewModelProvider.Factory viewModelFactory) {
        toolbarBottomSheet.viewModelFactory = viewModelFactory;
    }
}
