/*
 * Fills the event bus field of an existing HoldStateTracker from a Provider. The provider is asked
 * again on every call, so whether trackers share one bus depends on that provider.
 */
package com.salesforce.android.sos.state;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HoldStateTracker_MembersInjector implements MembersInjector<HoldStateTracker> {
    private final Provider<EventBus> mBusProvider;

    public HoldStateTracker_MembersInjector(
            Provider<EventBus> mBusProvider) {
        this.mBusProvider = mBusProvider;
    }

    @Override
    public void injectMembers(HoldStateTracker instance) {
        if (instance == null) {
            // A null instance is rejected up front with a descriptive message, instead of failing
            // on the field write below.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mBus = mBusProvider.get();
    }

    public static MembersInjector<HoldStateTracker> create(
            Provider<EventBus> mBusProvider) {
        return new HoldStateTracker_MembersInjector(mBusProvider);
    }
}
