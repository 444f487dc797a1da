/*
 * Carries the model and carrier lists for a compatibility check as a Parcelable. Each list
 * defaults to a single empty string, so its size is one, not zero.
 */
package com.mirodor.flagship.servicesignup.general.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class DeviceCompatibilityInfo(var modelList: List<String> = listOf(""),
                                   var carrierList: List<String> = listOf("")) : Parcelable {
    companion object
}
