package com.salesforce.android.sos.liveagent.request;

import dagger.internal.Factory;

/**
 * Dagger Factory for SosRequestFactory held in one enum constant; each get call returns a new
 * instance.
 */
public enum SosRequestFactory_Factory implements Factory<SosRequestFactory> {
    INSTANCE;

    public static Factory<SosRequestFactory> create() {
        return INSTANCE;
    }

    @Override
    public SosRequestFactory get() {
        return new SosRequestFactory();
    }
}
