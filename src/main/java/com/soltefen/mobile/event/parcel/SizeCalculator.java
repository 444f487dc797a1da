/*
 * Contract for computing one int total size over a collection of S.
 */
package com.soltefen.mobile.event.parcel;

import java.util.Collection;

public interface SizeCalculator<S> {

    int totalSizeOf(Collection<S> sizables);

}
