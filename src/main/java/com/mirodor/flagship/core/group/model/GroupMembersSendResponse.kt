/*
 * Parcelable model holding a status and a message string. writeToParcel writes status then
 * message, and CREATOR reads them back in that same order, so the two must change together.
 */
package com.mirodor.flagship.core.group.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class GroupMembersSendResponse(
	val status: String?,
	val message: String?
) : Parcelable {

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<GroupMembersSendResponse> {
			// Reads the fields in the order writeToParcel wrote them; swapping the two reads would
			// exchange status and message.
			override fun createFromParcel(parcel: Parcel) = GroupMembersSendResponse(
				parcel.readString(),
				parcel.readString()
			)

			override fun newArray(size: Int): Array<GroupMembersSendResponse?> = arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
		writeString(status)
		writeString(message)
	}
}
