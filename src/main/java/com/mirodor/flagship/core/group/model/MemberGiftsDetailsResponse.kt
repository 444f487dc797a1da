/*
 * Holds one gift request between a requester and a gifter, with notes, status, dates and an
 * optional amount, and flattens it to an Android Parcel. writeToParcel and createFromParcel must
 * handle the thirteen values in the same order, because the parcel stores them by position with no
 * names. The amount travels as a Serializable and every other value as a string.
 */
package com.mirodor.flagship.core.group.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

@SuppressLint("ParcelCreator")
data class MemberGiftsDetailsResponse(
    val status: String? = "",
    val ThankyouNote: String? = "",
    val RequesterNote: String? = "",
    val requesterId: String? = "",
    val requesterfirebaseId: String? = "",
    var requester: String? = "",
    val requestedAmount: BigDecimal? = null,
    val gifterId: String? = "",
    val gifterfirebaseId: String? = "",
    val gifter: String? = "",
    val gifterNote: String? = "",
    val CreatedDate: String? = "",
    val dueDate: String? = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MemberGiftsDetailsResponse> {
            override fun createFromParcel(parcel: Parcel): MemberGiftsDetailsResponse {
                // Arguments are passed by position in constructor order, which matches the write
                // order, so a null that was written reads back as null rather than the
                // empty-string default.
                return MemberGiftsDetailsResponse(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as BigDecimal?,

                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<MemberGiftsDetailsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(status)
        writeString(ThankyouNote)
        writeString(RequesterNote)
        writeString(requesterId)
        writeString(requesterfirebaseId)
        writeString(requester)
        writeSerializable(requestedAmount)
        writeString(gifterId)
        writeString(gifterfirebaseId)
        writeString(gifter)
        writeString(gifterNote)
        writeString(CreatedDate)
        writeString(dueDate)

    }
}
