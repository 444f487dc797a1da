/*
 * Builds MuteStateTracker instances for Dagger: each get call constructs a new tracker through its
 * package-private constructor and injects its fields before returning it.
 */
package com.salesforce.android.sos.state;

import dagger.internal.Factory;

import dagger.MembersInjector;

public final class MuteStateTracker_Factory implements Factory<MuteStateTracker> {
    private final MembersInjector<MuteStateTracker> membersInjector;

    public MuteStateTracker_Factory(MembersInjector<MuteStateTracker> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public MuteStateTracker get() {
        MuteStateTracker instance = new MuteStateTracker();
        // Without this step the bus field stays null, and setup would fail when it registers.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<MuteStateTracker> create(
            MembersInjector<MuteStateTracker> membersInjector) {
        return new MuteStateTracker_Factory(membersInjector);
    }
}
