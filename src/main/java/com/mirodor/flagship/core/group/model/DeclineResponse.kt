/*
 * Parcelable holder for the status and message of a decline reply. writeToParcel and
 * createFromParcel must handle the two strings in the same order, status first, or the values come
 * back swapped.
 */
package com.mirodor.flagship.core.group.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class DeclineResponse(
    val status: String?,
    val message: String?
) : Parcelable {

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status)
        dest.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<DeclineResponse> {
        override fun createFromParcel(parcel: Parcel): DeclineResponse {
            return DeclineResponse(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<DeclineResponse?> {
            return arrayOfNulls(size)
        }
    }
}
