/*
 * Holds a static helper that asks ProvidersModule.providePlaceDetailsPresenter for an
 * AddressEntryViewConfig built from a MarkerContract, AccountAdapters and AnalyticsTracker.
 */
package com.mirodor.flagship.core.di;

import c.r.h.s.compat.device.MarkerContract;

import com.mirodor.flagship.account.model.AccountAdapters;
import com.mirodor.flagship.core.analytics.AnalyticsTracker;
import com.mirodor.flagship.core.ui.AddressEntryViewConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreUiProviderFactory implements Factory<AddressEntryViewConfig> {

    public static AddressEntryViewConfig provideCoreUi(ProvidersModule providersModule, MarkerContract markerContract, AccountAdapters accountAdapters, AnalyticsTracker analyticsTracker) {
        // Arguments pass through in the order received, and a null return from the module raises
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(providersModule.providePlaceDetailsPresenter(markerContract, accountAdapters, analyticsTracker),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AddressEntryViewConfig get() {
        return null;
    }
}
