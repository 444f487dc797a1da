/*
 * Parcelable holder for a gift call's status and message, with the Parcel write and read written
 * out by hand in a companion CREATOR.
 */
package com.mirodor.flagship.core.group.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class GiftResponse(
    val status: String?,
    val message: String?
) : Parcelable {

    /**
     * Writes status then message; createFromParcel reads them back in that same order, so the two
     * must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(message)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftResponse> =
            object : Parcelable.Creator<GiftResponse> {
                // The first readString fills status and the second fills message, matching the
                // write order.
                override fun createFromParcel(source: Parcel): GiftResponse =
                    GiftResponse(source.readString(), source.readString())

                override fun newArray(size: Int): Array<GiftResponse?> =
                    arrayOfNulls(size)
            }
    }
}
