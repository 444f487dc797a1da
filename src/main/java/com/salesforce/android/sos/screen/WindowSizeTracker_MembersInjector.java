/*
 * Fills the injected fields of an existing WindowSizeTracker, setting its event bus and activity
 * source from their providers on every injectMembers call. The tracker factory runs it right after
 * construction, and setup(), teardown() and the orientation handler all depend on these fields
 * being set.
 */
package com.salesforce.android.sos.screen;

import com.salesforce.android.sos.tracker.ActivitySource;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WindowSizeTracker_MembersInjector implements MembersInjector<WindowSizeTracker> {

    private final Provider<EventBus> mBusProvider;
    private final Provider<ActivitySource> mActivitySourceProvider;

    public WindowSizeTracker_MembersInjector(Provider<EventBus> paramProvider1
            , Provider<ActivitySource> paramProvider2) {
        this.mBusProvider = paramProvider1;
        this.mActivitySourceProvider = paramProvider2;
    }

    @Override
    public void injectMembers(WindowSizeTracker instance) {
        // A null target is rejected before either provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mBus = this.mBusProvider.get();
        instance.mActivitySource = (this.mActivitySourceProvider.get());
    }

    public static MembersInjector<WindowSizeTracker> create(Provider<EventBus> paramProvider1,
            Provider<ActivitySource> paramProvider2) {
        return new WindowSizeTracker_MembersInjector(paramProvider1 , paramProvider2);
    }

}
