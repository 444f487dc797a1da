package com.salesforce.android.sos.mask;

/**
 * Posted when the masking state is evaluated: whether fields are exposed while the screen is shared.
 */
public class FieldMaskingEvent {
    private final boolean mExposed;

    public FieldMaskingEvent(boolean exposed) {
        mExposed = exposed;
    }

    public boolean isExposed() {
        return mExposed;
    }
}
