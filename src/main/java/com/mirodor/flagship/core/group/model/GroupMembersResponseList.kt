/*
 * Wraps a list of GroupMembersResponse so the whole collection can travel in a Parcel, while every
 * List operation is delegated to the wrapped groupList. writeToParcel and CREATOR.createFromParcel
 * must stay in step, because the leading count read back decides how many element parcels are
 * consumed.
 */
package com.mirodor.flagship.core.group.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class GroupMembersResponseList(
    val groupList: List<GroupMembersResponse>,
) : List<GroupMembersResponse> by groupList, Parcelable {
    override fun describeContents() = 0

    // The list is written as its size followed by each element's own parcel data
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(groupList.size)
        for (response in groupList) {
            // Each element writes its own fields with flags 0, whatever flags this call received.
            response.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<GroupMembersResponseList> {
        override fun createFromParcel(source: Parcel): GroupMembersResponseList {
            var count = source.readInt()
            val groupList = ArrayList<GroupMembersResponse>(count)
            // Counting down from the stored size rebuilds elements in their written order; a
            // stored 0 skips the loop and yields an empty wrapper.
            while (count != 0) {
                groupList.add(GroupMembersResponse.CREATOR.createFromParcel(source))
                count--
            }
            return GroupMembersResponseList(groupList)
        }

        override fun newArray(size: Int): Array<GroupMembersResponseList?> = arrayOfNulls(size)
    }
}
