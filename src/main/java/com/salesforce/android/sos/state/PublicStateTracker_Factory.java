/*
 * Builds PublicStateTracker instances for Dagger: each get call creates a fresh tracker through
 * its package-private constructor and runs the members injector on it before returning.
 */
package com.salesforce.android.sos.state;

import dagger.internal.Factory;

import dagger.MembersInjector;

public final class PublicStateTracker_Factory implements Factory<PublicStateTracker> {
    private final MembersInjector<PublicStateTracker> membersInjector;

    public PublicStateTracker_Factory(
            MembersInjector<PublicStateTracker> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public PublicStateTracker get() {
        PublicStateTracker instance = new PublicStateTracker();
        // Injection must happen before the instance escapes, because setup and changeState both
        // use the bus field.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<PublicStateTracker> create(
            MembersInjector<PublicStateTracker> membersInjector) {
        return new PublicStateTracker_Factory(membersInjector);
    }
}
