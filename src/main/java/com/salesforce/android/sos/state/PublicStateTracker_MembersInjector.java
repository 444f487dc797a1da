/*
 * Fills the event bus field of an existing PublicStateTracker from a Provider. The provider is
 * queried on every call, so its scoping decides whether trackers share one bus.
 */
package com.salesforce.android.sos.state;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicStateTracker_MembersInjector
        implements MembersInjector<PublicStateTracker> {
    private final
    Provider<EventBus> mBusProvider;

    public PublicStateTracker_MembersInjector(
            Provider<EventBus> mBusProvider) {
        this.mBusProvider = mBusProvider;
    }

    @Override
    public void injectMembers(PublicStateTracker instance) {
        if (instance == null) {
            // A null instance is rejected with an explicit NullPointerException before any field
            // is written.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mBus = mBusProvider.get();
    }

    public static MembersInjector<PublicStateTracker> create(
            Provider<EventBus> mBusProvider) {
        return new PublicStateTracker_MembersInjector(mBusProvider);
    }
}
