/*
 * Makes GroupResponseData passable through an Android Parcel by hand. writeToParcel writes two
 * flag ints, then each list as a count followed by its elements. The Creator reads the same fields
 * back in the same order, so a change on one side must be mirrored on the other.
 */
package com.mirodor.flagship.core.group.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Silences lint's check for a CREATOR; the companion below supplies it.
 */
@SuppressLint("ParcelCreator")
data class GroupResponseData(
    var allDeclined: Boolean,
    var allRequested: Boolean,
    var memberRequestsDetails: List<MemberRequestsDetailsResponse> = emptyList(),
    var memberGiftsDetails: List<MemberGiftsDetailsResponse> = emptyList()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are stored as ints, 1 for true and 0 for false; reading treats any non-zero
        // value as true.
        parcel.writeInt(if (allDeclined) 1 else 0)
        parcel.writeInt(if (allRequested) 1 else 0)

        memberRequestsDetails.apply {
            // The count goes first so the reader knows how many elements follow; an empty list
            // writes only 0.
            parcel.writeInt(this.size)
            for (memberDetailsRequest in this) {
                memberDetailsRequest.writeToParcel(parcel, 0)
            }
        }

        memberGiftsDetails.apply {
            parcel.writeInt(this.size)
            for (memberDetailsRequest in this) {
                memberDetailsRequest.writeToParcel(parcel, 0)
            }
        }
    }

    class Creator : Parcelable.Creator<GroupResponseData> {
        override fun createFromParcel(parcel: Parcel): GroupResponseData {
            val allDeclined = parcel.readInt() != 0
            val allRequested = parcel.readInt() != 0
            var memberList = mutableListOf<MemberRequestsDetailsResponse>()
            // Reads elements until the count reaches zero, so a count of 2 reads two entries
            // before moving on to the gift list.
            var memberListSize = parcel.readInt()
            while (memberListSize != 0) {
                memberList.add(MemberRequestsDetailsResponse.CREATOR.createFromParcel(parcel) as MemberRequestsDetailsResponse)
                memberListSize--
            }
            var memberGiftList = mutableListOf<MemberGiftsDetailsResponse>()
            var memberGiftsSize = parcel.readInt()
            while (memberGiftsSize != 0) {
                memberGiftList.add(MemberGiftsDetailsResponse.CREATOR.createFromParcel(parcel) as MemberGiftsDetailsResponse)
                memberGiftsSize--
            }

            return GroupResponseData(allDeclined, allRequested, memberList, memberGiftList)
        }


        override fun newArray(size: Int): Array<out GroupResponseData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for it when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GroupResponseData> = Creator()
    }

}
