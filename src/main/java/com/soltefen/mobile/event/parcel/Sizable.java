/*
 * Contract for objects that report their size as an int.
 */
package com.soltefen.mobile.event.parcel;

public interface Sizable {

    int getSize();
}
