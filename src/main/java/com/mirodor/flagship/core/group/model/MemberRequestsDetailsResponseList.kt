/*
 * Wraps a list of member request details as a Parcelable that also behaves as that list, handing
 * every List call to requesterList.
 */
package com.mirodor.flagship.core.group.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class MemberRequestsDetailsResponseList(val requesterList: List<MemberRequestsDetailsResponse>) : Parcelable,
    List<MemberRequestsDetailsResponse> by requesterList
