/*
 * Parcelable result of a device check: a compatibility state, a message, an optional URL that
 * defaults to empty, and swap eligibility.
 */
package com.mirodor.flagship.servicesignup.general.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class DeviceInfo(val deviceCompatabilityState: CompatibilityState,
                      val message: String, var compatibilityUrl: String = "",
                      val isSwapEligible: Boolean = false) : Parcelable
