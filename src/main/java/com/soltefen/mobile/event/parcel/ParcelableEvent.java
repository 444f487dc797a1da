/*
 * Event contract combining Android Parcelable, the Sizable size, and a session id getter.
 */
package com.soltefen.mobile.event.parcel;

import android.os.Parcelable;

public interface ParcelableEvent extends Parcelable, Sizable {

    String getSessionId();

}
