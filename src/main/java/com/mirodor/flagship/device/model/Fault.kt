/*
 * Carries a fault string, a user-facing message and an optional Detail through a Parcel. The
 * Detail body is written in place after a 1 marker, or replaced by a lone 0, and the private
 * constructor reads the same sequence back.
 */
package com.mirodor.flagship.device.model

import android.os.Parcel
import android.os.Parcelable

data class Fault(
        val faultstring: String? = null,
        val userErrorMessage: String? = null,
        val detail: Detail? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(faultstring)
        parcel.writeString(userErrorMessage)
        detail?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Fault> = object : Parcelable.Creator<Fault> {

            override fun createFromParcel(parcel: Parcel): Fault {
                return Fault(parcel)
            }

            override fun newArray(size: Int): Array<Fault?> {
                return arrayOfNulls(size)
            }
        }
    }

    @SuppressWarnings("ParcelClassLoader")
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // Constructor arguments are evaluated left to right, so the marker is read after
                // both strings and just before the Detail body, matching the write order.
                Detail.CREATOR.createFromParcel(parcel)
            } else {
                null
            })
}
