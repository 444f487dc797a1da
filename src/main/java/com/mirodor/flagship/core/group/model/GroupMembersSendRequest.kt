/*
 * Carries an optional amount, a list of strings and three optional strings as a Parcelable.
 * writeToParcel and createFromParcel must handle the fields in the same order: the amount flag and
 * value, then askWho, askWithMessage, dueDate and groupName.
 */
package com.mirodor.flagship.core.group.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class GroupMembersSendRequest(
    val amount: Int? = 0,
    val askWho: List<String> = listOf(),
    val askWithMessage: String? = "",
    val dueDate: String? = "",
    val groupName: String? = "",
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag precedes the amount; a missing amount is written as a single 0
        if (amount != null) {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        } else {
            parcel.writeInt(0)
        }
        // The list is written with its length, which is what lets createStringArrayList on the
        // reading side rebuild it.
        parcel.writeStringList(askWho)
        parcel.writeString(askWithMessage)
        parcel.writeString(dueDate)
        parcel.writeString(groupName)
    }

    companion object CREATOR : Parcelable.Creator<GroupMembersSendRequest> {
        /**
         * Named arguments are evaluated in the order written, so the reads follow writeToParcel
         * exactly; a parcel starting 1, 5 gives amount 5, while a leading 0 gives null without
         * consuming a second int.
         */
        override fun createFromParcel(parcel: Parcel): GroupMembersSendRequest = GroupMembersSendRequest(
            amount = if (parcel.readInt() != 0) parcel.readInt() else null,
            askWho = parcel.createStringArrayList(),
            askWithMessage = parcel.readString(),
            dueDate = parcel.readString(),
            groupName = parcel.readString()
        )

        override fun newArray(size: Int): Array<GroupMembersSendRequest?> = arrayOfNulls(size)
    }
}
