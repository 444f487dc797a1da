/*
 * Holds the platform, model, carrier and optional device id a user picked for a compatibility
 * check. It is Parcelable, so it can be passed in an Intent or Bundle; all its fields default to
 * Android and empty values.
 */
package com.mirodor.flagship.servicesignup.general.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class DeviceCompatibilityCheckUserInput(
        var selectedPlatform: DevicePlatform = DevicePlatform.Android,
        var selectedModel: String = "",
        var selectedCarrier: String = "",
        var deviceId: String? = null) : Parcelable {
    companion object
}
