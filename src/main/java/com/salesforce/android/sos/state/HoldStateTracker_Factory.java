/*
 * Builds HoldStateTracker instances for Dagger: each get call constructs a fresh tracker and
 * passes it to the members injector before returning it.
 */
package com.salesforce.android.sos.state;

import dagger.internal.Factory;

import dagger.MembersInjector;

public final class HoldStateTracker_Factory implements Factory<HoldStateTracker> {
    private final MembersInjector<HoldStateTracker> membersInjector;

    public HoldStateTracker_Factory(MembersInjector<HoldStateTracker> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public HoldStateTracker get() {
        HoldStateTracker instance = new HoldStateTracker();
        // Injection must come after construction and before return, because setup calls register
        // on the bus field this fills.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<HoldStateTracker> create(
            MembersInjector<HoldStateTracker> membersInjector) {
        return new HoldStateTracker_Factory(membersInjector);
    }
}
