package com.soltefen.mobile.viewlabel;

import android.view.View;

/**
 * Defines the label provider for Soltefen tags for visual controls.
 */

public interface ViewLabelProvider {
    /**
     * Extracts a label for {@code view}
     *
     * @param view the view to get a label for.
     *
     * @return  the label for a given view in the event capture process.
     */
    String getLabel(View view);


    /**
     * Checks if involved {@code view} has a label.
     * @param view get to check if has a label.
     * @return whether provided view has a label or not.
     */
    boolean hasLabel(View view);
}
