/*
 * Counts how many leading events of a collection fit under a total size of 848576 by summing each
 * event's getSize() in iteration order; a null collection yields 0.
 */
package com.soltefen.mobile.event.parcel;

import java.util.Collection;

public final class DefaultSizePolicy<S extends Sizable> implements SizeCalculator<S> {

    private final int maxTotalSize;

    public DefaultSizePolicy() {
        maxTotalSize = 848576;
    }

    @Override
    public final int totalSizeOf(Collection<S> events) {
        if (null == events) {
            return 0;
        }

        int currentPackageSize = 0;
        int packedElements = 0;
        for (S element : events) {
            int elementSize = element.getSize();
            currentPackageSize += elementSize;
            // The event whose size brings the running total to the limit or above is not counted,
            // nor is any after it: sizes 500000 and 400000 give 1.
            if (currentPackageSize >= maxTotalSize) {
                break;
            }
            packedElements++;
        }

        return packedElements;
    }
}
