/*
 * Static injectors that write two lazy analytics handles and a ViewModel factory into a
 * BaseDialogFragment's fields.
 */
package com.mirodor.flagship.core.ui.dialog;

import androidx.lifecycle.ViewModelProvider;

import com.mirodor.flagship.core.analytics.AnalyticsTracker;
import com.mirodor.flagship.core.analytics.tealium.TealiumFormTracker;

public final class ScreenMembersInjector {
    public static void injectTracker(BaseDialogFragment screenDialog, dagger.Lazy<AnalyticsTracker> analyticsManagerProvider) {
        // The parameter name differs from the field it fills; the Lazy is stored, and the tracker
        // is built only on its first get().
        screenDialog.analyticsManager = analyticsManagerProvider;
    }

    /**
     * Stores into tealiumEventTracker.
     */
    public static void injectAnalytics(BaseDialogFragment screenDialog, dagger.Lazy<TealiumFormTracker> tealiumEventTracker) {
        screenDialog.tealiumEventTracker = tealiumEventTracker;
    }

    /**
     * Stored as given; nothing here checks for null.
     */
    public static void injectViewModelFactory(BaseDialogFragment screenDialog, ViewModelProvider.Factory viewModelFactory) {
        screenDialog.viewModelFactory = viewModelFactory;
    }
}
