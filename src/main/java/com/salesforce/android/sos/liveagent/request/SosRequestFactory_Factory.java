package com.salesforce.android.sos.liveagent.request;

import e.b.a;

/**
 * Stateless singleton. get builds a new SosRequestFactory on every call and never caches one.
 */
public enum SosRequestFactory_Factory implements a<SosRequestFactory> {
    INSTANCE;

    public static a<SosRequestFactory> create() {
        return INSTANCE;
    }

    @Override
    public SosRequestFactory get() {
        return new SosRequestFactory();
    }
}
