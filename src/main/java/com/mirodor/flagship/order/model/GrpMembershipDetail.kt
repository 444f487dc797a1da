/*
 * Immutable pair of a group name and that group's membership state, readable and writable as JSON
 * through Moshi and passable between Android components as a Parcelable.
 */
package com.mirodor.flagship.order.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
@Parcelize
data class GrpMembershipDetail(
    val groupName: String,
    val groupMembershipState: String
) : Parcelable
