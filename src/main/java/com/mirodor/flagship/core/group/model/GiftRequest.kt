/*
 * Parcelable form of a gift request. The nullable amount is written as a presence flag followed by
 * the value, and the three strings follow in the order createFromParcel reads them back.
 */
package com.mirodor.flagship.core.group.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class GiftRequest(
    val amount: Int? = 0,
    val giftWithMessage: String? = "",
    val groupName: String? = "",
    val sendTo: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // Presence flag, then the value (0 when absent)
            if (amount != null) {
                // For an amount of 5 the parcel gets 1 and then 5. For null only 0 is written, and
                // the reader then takes no second int.
                writeInt(1)
                writeInt(amount)
            } else {
                writeInt(0)
            }
            writeString(giftWithMessage)
            writeString(groupName)
            writeString(sendTo)
        }
    }

    companion object CREATOR : Parcelable.Creator<GiftRequest> {
        override fun createFromParcel(parcel: Parcel): GiftRequest {
            return GiftRequest(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GiftRequest?> {
            return arrayOfNulls(size)
        }
    }
}
