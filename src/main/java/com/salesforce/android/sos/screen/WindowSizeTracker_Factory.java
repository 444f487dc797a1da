/*
 * Builds WindowSizeTracker instances for dependency injection: each get() constructs a new tracker
 * from the Resources and ActivitySource providers, then hands it to the members injector to fill
 * its remaining fields. Because injection follows construction, the constructor cannot use the
 * injected bus or activity source. The static create method only wraps the three dependencies in a
 * new factory.
 */
package com.salesforce.android.sos.screen;

import android.content.res.Resources;

import com.salesforce.android.sos.tracker.ActivitySource;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class WindowSizeTracker_Factory implements Factory<WindowSizeTracker> {

    private final MembersInjector<WindowSizeTracker> membersInjector;
    private final Provider<Resources> resourcesProvider;
    private final Provider<ActivitySource> activitySourceProvider;

    public WindowSizeTracker_Factory(MembersInjector<WindowSizeTracker> paramMembersInjector
            , Provider<Resources> paramProvider1
            , Provider<ActivitySource> paramProvider2) {
        this.membersInjector = paramMembersInjector;
        this.resourcesProvider = paramProvider1;
        this.activitySourceProvider = paramProvider2;
    }

    @Override
    public WindowSizeTracker get() {
        WindowSizeTracker windowSizeTracker = new WindowSizeTracker(this.resourcesProvider.get(),
                this.activitySourceProvider.get());
        // Without this step mBus stays null, so setup() would fail and no size events would be
        // posted.
        this.membersInjector.injectMembers(windowSizeTracker);
        return windowSizeTracker;
    }

    public static Factory<WindowSizeTracker> create(MembersInjector<WindowSizeTracker> paramMembersInjector,
            Provider<Resources> paramProvider1
            , Provider<ActivitySource> paramProvider2) {
        return new WindowSizeTracker_Factory(paramMembersInjector , paramProvider1 , paramProvider2);
    }

}
