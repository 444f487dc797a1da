/*
 * Single-view entry point: returns true when some adapter adopted the view.
 */
package com.soltefen.mobile.input.adapter;

import android.view.View;

public interface ViewInjector {

    boolean inject(View view);
}
