package com.mirodor.flagship.core.di;

import c.r.h.s.compat.device.MarkerContract;

import com.mirodor.flagship.account.model.AccountAdapters;
import com.mirodor.flagship.core.analytics.AnalyticsTracker;
import com.mirodor.flagship.core.ui.AddressEntryViewConfig;

import d.b.e_2;
import d.b.h_2;

public final class CoreUiProviderFactory implements e_2<AddressEntryViewConfig> {

    public static AddressEntryViewConfig provideCoreUi(ProvidersModule providersModule, MarkerContract markerContract, AccountAdapters accountAdapters, AnalyticsTracker analyticsTracker) {
        return h_2.c(providersModule.providePlaceDetailsPresenter(markerContract, accountAdapters, analyticsTracker),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AddressEntryViewConfig get() {
        return null;
    }
}
