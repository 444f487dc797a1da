/*
 * Wraps a list of gift details so it can pass through an Android Parcel while still acting as a
 * List, since every List call is delegated to gifterList. The parcel holds an entry count followed
 * by each entry in list order.
 */
package com.mirodor.flagship.core.group.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class MemberGiftsDetailsResponseList(val gifterList: List<MemberGiftsDetailsResponse>) :
    List<MemberGiftsDetailsResponse> by gifterList, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemberGiftsDetailsResponseList> = object : Parcelable.Creator<MemberGiftsDetailsResponseList> {
            override fun createFromParcel(parcel: Parcel): MemberGiftsDetailsResponseList {
                val size = parcel.readInt()
                // MutableList fills indices in order, so each createFromParcel call reads the next
                // entry; a count of 2 reads exactly two entries.
                val mutableList = MutableList(size) { MemberGiftsDetailsResponse.CREATOR.createFromParcel(parcel) }
                return MemberGiftsDetailsResponseList(mutableList)
            }

            override fun newArray(size: Int): Array<MemberGiftsDetailsResponseList?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gifterList.size)
        for (gifts in gifterList) {
            gifts.writeToParcel(parcel, 0)
        }
    }
}
