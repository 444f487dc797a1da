/*
 * Wraps an optional ConditionStatus error code for parcelling, writing a 1 or 0 presence marker
 * and, when present, the constant's name.
 */
package com.mirodor.flagship.device.model

import android.os.Parcel
import android.os.Parcelable

data class Detail(
    var errorcode: ConditionStatus? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the code is null only the 0 is written, so the int is what tells the reader whether
        // a name follows.
        errorcode?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Detail> = object : Parcelable.Creator<Detail> {

            override fun createFromParcel(parcel: Parcel): Detail {
                return Detail(parcel)
            }

            override fun newArray(size: Int): Array<Detail?> {
                return arrayOfNulls(size)
            }
        }
    }

    @SuppressWarnings("ParcelClassLoader")
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            // Any nonzero marker means a name follows; valueOf throws if that name is no
            // ConditionStatus constant.
            ConditionStatus.valueOf(parcel.readString()!!)
        } else {
            null
        })
}
