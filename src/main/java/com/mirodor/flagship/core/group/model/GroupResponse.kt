/*
 * Parcelable model of a group: status, message, active member count, url and name, plus three
 * nested lists of members, requests and gifts. writeToParcel and CREATOR.createFromParcel must
 * stay in lock-step. The nullable count is written as a presence flag and then the value. Each
 * list is written as its size, followed by each element through that element's own writeToParcel.
 * Reading consumes the same sequence, so reordering any step shifts and corrupts every later
 * field.
 */
package com.mirodor.flagship.core.group.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class GroupResponse(
	val statusCode: String? = "",
	val message: String? = "",
	val activeMembers: Int? = 0,
	val url: String? = "",
	val name: String? = "",
	val memberList: List<GroupMembersResponse> = listOf(),
	val memberRequestsDetails: List<MemberRequestsDetailsResponse> = listOf(),
	val memberGiftsDetails: List<MemberGiftsDetailsResponse> = listOf()
) : Parcelable {

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<GroupResponse> {
			override fun createFromParcel(parcel: Parcel): GroupResponse {
				val statusCode = parcel.readString()
				val message = parcel.readString()
				// A flag of 1 means a value follows, and 0 gives null. For example, activeMembers
				// = 5 is written as 1, 5 and read back as 5.
				val activeMembers = if (parcel.readInt() != 0) parcel.readInt() else null
				val url = parcel.readString()
				val name = parcel.readString()
				// Each size read here gives how many element records follow. An empty list was
				// written as 0, so nothing more is read for it.
				val memberListSize = parcel.readInt()
				val memberList = mutableListOf<GroupMembersResponse>()
				repeat(memberListSize) {
					memberList.add(GroupMembersResponse.CREATOR.createFromParcel(parcel))
				}

				val memberRequestsDetailsSize = parcel.readInt()
				val memberRequestsDetails = mutableListOf<MemberRequestsDetailsResponse>()
				repeat(memberRequestsDetailsSize) {
					memberRequestsDetails.add(MemberRequestsDetailsResponse.CREATOR.createFromParcel(parcel))
				}

				val memberGiftsDetailsSize = parcel.readInt()
				val memberGiftsDetails = mutableListOf<MemberGiftsDetailsResponse>()
				repeat(memberGiftsDetailsSize) {
					memberGiftsDetails.add(MemberGiftsDetailsResponse.CREATOR.createFromParcel(parcel))
				}

				return GroupResponse(
					statusCode,
					message,
					activeMembers,
					url,
					name,
					memberList,
					memberRequestsDetails,
					memberGiftsDetails
				)
			}

			override fun newArray(size: Int): Array<GroupResponse?> = arrayOfNulls(size)

		}
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
		writeString(statusCode)
		writeString(message)
		// writeInt returns Unit, which is non-null, so let yields a value and the elvis branch
		// runs only when activeMembers is null.
		activeMembers?.let {
			parcel.writeInt(1)
			writeInt(activeMembers)
		} ?: parcel.writeInt(0)
		writeString(url)
		writeString(name)
		writeInt(memberList.size)
		for (item in memberList) {
			item.writeToParcel(this, 0)
		}
		writeInt(memberRequestsDetails.size)
		for (item in memberRequestsDetails) {
			item.writeToParcel(this, 0)
		}
		writeInt(memberGiftsDetails.size)
		for (item in memberGiftsDetails) {
			item.writeToParcel(this, 0)
		}
	}
}
