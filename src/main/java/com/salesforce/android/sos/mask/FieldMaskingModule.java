package com.salesforce.android.sos.mask;

import android.util.SparseBooleanArray;

/**
 * Provides the dependencies used by field masking.
 */
public class FieldMaskingModule {

    /**
     * Returns a new array on every call, so each manager has its own map of masked views.
     */
    SparseBooleanArray provideSparseBooleanArray() {
        return new SparseBooleanArray();
    }

    /**
     * Exposes the manager under its FieldMasking interface.
     */
    FieldMasking provideFieldMasking(FieldMaskingManager manager) {
        return manager;
    }
}
