/*
 * Identifies a view for a masking rule by a resource id, an accessibility label, or both, with -1
 * and null meaning unset. Two instances are equal when this one has a set id equal to the other's,
 * or a non-empty label matching the other's ignoring case.
 */
package com.soltefen.mobile.lifecycle;

import android.text.TextUtils;

public final class MaskViewProperty {

    Integer id;
    String accLabel;

    public MaskViewProperty() {
        reset();
    }

    public MaskViewProperty(int id, String accLabel) {
        this.id = id;
        this.accLabel = accLabel;
    }

    public final void reset() {
        id = -1;
        accLabel = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof MaskViewProperty) {
            MaskViewProperty maskViewProperty = (MaskViewProperty) obj;

            // Only this instance's fields must be set, so a.equals(b) can be true while
            // b.equals(a) is false when b has neither key set.
            return (id != -1 && id.equals(maskViewProperty.id)) ||
                    (!TextUtils.isEmpty(accLabel) && accLabel.equalsIgnoreCase(maskViewProperty.accLabel));
        }

        return false;
    }

    @Override
    public final String toString() {
        return String.format("MaskViewProperty {id=%s, accLabel=%s}", id, accLabel);
    }
}
