package com.salesforce.android.sos.mask;

/**
 * Tells whether any tracked field is shown unmasked, so screen capture can hold back frames.
 */
public interface FieldMasking {
    boolean isExposed();
}
