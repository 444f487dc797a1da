package com.soltefen.mobile.input.adapter;

import android.view.View;

/**
 * Adapters are consulted in registration order; adopt should only be given views of a type for
 * which accepts returned true.
 */
public interface ViewAdapter {

    /**
     * Adopts the provided view by hooking listeners to interesting events.
     *
     * @param view The provided view.
     * @return true if succeeded, false otherwise.
     */
    boolean adopt(View view);

    /**
     * Returns true when the provided type is eligible.
     *
     * @param type The provided class.
     * @return true when the provided type is eligible, false otherwise.
     */
    boolean accepts(Class<?> type);

    /**
     * Reports the focus loss of the provided view when it was adopted by this adapter.
     *
     * @param view The provided view.
     * @return true if the view was adopted by this adapter, false otherwise.
     */
    boolean reportFocus(View view);
}
