package com.soltefen.mobile.b.hooks;

import android.view.View;

/**
 * Finders are applied in order, and the first one that returns a non-null host wins.
 */
interface WindowFinder {
    boolean isApplicable(View decor);

    Object findHost(View decor);
}
