/*
 * Holds a pair of nullable strings, yes and no, and lets them travel in an Android Parcel;
 * writeToParcel and the private Parcel constructor must handle the fields in the same order, yes
 * then no.
 */
package com.mirodor.flagship.device.model

import android.os.Parcel
import android.os.Parcelable

data class Answers(
        var yes: String? = null,
        var no: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(yes)
        parcel.writeString(no)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Answers> = object : Parcelable.Creator<Answers> {

            override fun createFromParcel(parcel: Parcel): Answers {
                return Answers(parcel)
            }

            override fun newArray(size: Int): Array<Answers?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads the strings back in writing order; a null passed to writeString comes back as null
     * from readString.
     */
    @SuppressWarnings("ParcelClassLoader")
    private constructor(parcel: Parcel) : this(parcel.readString(),
            parcel.readString())
}
