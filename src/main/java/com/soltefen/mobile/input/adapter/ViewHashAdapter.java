/*
 * Records the hash code of each adopted view, returning true only the first time a hash is seen;
 * it accepts no type and reports no focus.
 */
package com.soltefen.mobile.input.adapter;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

public final class ViewHashAdapter implements ViewAdapter {

    Set<Integer> hashes = new HashSet<Integer>();

    @Override
    public final boolean adopt(View view) {
        return hashes.add(view.hashCode());
    }

    @Override
    public final boolean accepts(Class<?> type) {
        return false;
    }

    @Override
    public final boolean reportFocus(View view) {
        return false;
    }
}
