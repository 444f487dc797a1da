/*
 * Parcelable opt-out request with one nullable string that defaults to an empty string when
 * omitted.
 */
package com.mirodor.flagship.core.group.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class OptOutRequest(
    val BandTogetherOptedOut: String? = ""
) : Parcelable
