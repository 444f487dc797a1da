package com.soltefen.mobile.viewlabel;

import android.util.SparseArray;
import android.view.View;

/**
 * Label provider that looks labels up by the view's hash code.
 */

public final class SparseViewLabelProvider implements ViewLabelProvider {

    private SparseArray<String> labels;

    public SparseViewLabelProvider() {
        labels = new SparseArray<>();
    }

    @Override
    public final String getLabel(View view) {
        // Labels are keyed by hashCode, so views with equal hash codes share one label, and a
        // missing key gives null.
        return labels.get(view.hashCode());
    }

    @Override
    public final boolean hasLabel(View view) {
        return labels.get(view.hashCode()) != null;
    }
}
