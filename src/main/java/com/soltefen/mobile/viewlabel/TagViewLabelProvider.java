package com.soltefen.mobile.viewlabel;

import android.view.View;

import com.soltefen.mobile.Ids;

/**
 * Label provider that reads labels from the view's tags.
 */

public final class TagViewLabelProvider implements ViewLabelProvider {


    /**
     * Returns for a given view its label.
     * @param view view to get a label for it.
     * @return {@code String} the label for this view.
     */
    @Override
    public final String getLabel(View view) {
        // The dedicated Soltefen tag wins over the plain tag. A non-String value stored under it
        // makes the cast throw ClassCastException.
        Object tag = view.getTag(Ids.soltefen_tag);
        if (tag != null) {
            return (String)tag;
        }
        // Fall back to a plain String tag carrying the "cls_" prefix.
        tag = view.getTag();
        final String s_tag = (tag instanceof String ? (String) tag : null);
        final String labelRes = (s_tag != null && s_tag.startsWith("cls_") ? s_tag : null);
        if (labelRes != null) {
            // replace removes every occurrence, not just the leading prefix: "cls_a_cls_b" gives
            // "a_b".
            return labelRes.replace("cls_", "");
        }
        return null;
    }


    /**
     * Verifies if the provided view has a label.
     * @param view view to get a label for it.
     * @return {@code true} if the view has a label, {@code false} otherwise.
     */
    @Override
    public final boolean hasLabel(View view) {
        return getLabel(view) != null;
    }
}
