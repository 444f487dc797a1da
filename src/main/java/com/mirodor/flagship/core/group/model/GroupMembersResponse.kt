/*
 * Holds one group member's fields and makes them parcelable. writeToParcel writes the four
 * identifying strings, then the nullable isChecked as one or two ints, then status and name.
 * Creator.createFromParcel reads the same sequence back by position into the constructor. Any
 * field that is added or reordered must change both methods in the same order. isChecked and
 * status are var, so they can change after construction.
 */
package com.mirodor.flagship.core.group.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class GroupMembersResponse(
    val MDN : String? = "",
    val state : String? = "",
    val memberId : String? = "",
    val memberExternalId : String? = "",
    var isChecked : Boolean? = null,
    var status : String? = "",
    val name : String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(MDN)
        parcel.writeString(state)
        parcel.writeString(memberId)
        parcel.writeString(memberExternalId)
        // Presence flag first, then the value itself when present
        val checked = isChecked
        // true writes 1 then 1, false writes 1 then 0, and null writes a single 0. A null
        // therefore takes one int and a value takes two.
        if (checked != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (checked) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(status)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GroupMembersResponse> {
        override fun createFromParcel(parcel: Parcel): GroupMembersResponse {
            // The isChecked argument reads the presence int first and reads a second int only when
            // the first is non-zero, matching the one-or-two-int layout written above.
            return GroupMembersResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() != 0) parcel.readInt().let { it != 0 } else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GroupMembersResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupMembersResponse> = Creator()
    }
}
