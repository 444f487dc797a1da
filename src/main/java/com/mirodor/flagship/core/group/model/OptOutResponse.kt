/*
 * Parcelable opt-out response carrying a nullable status and message, both required constructor
 * arguments.
 */
package com.mirodor.flagship.core.group.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class OptOutResponse(
    val status: String?,
    val message: String?
) : Parcelable
