/*
 * Holds a number being ported together with its chosen carrier and account details. It parcels
 * them in a fixed field order that PortNumberInfoCreator reads back.
 */
package com.mirodor.flagship.servicesignup.portnumber.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class PortNumberInfo(
  val phoneNumber: String,
  val selectedPortCarrier: PortCarrierInfo,
  val accountNumber: String = "",
  val pinNumber: String = "",
  val portinZipcode: String = ""
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(phoneNumber)
    // The carrier is written inline, so reading must call PortCarrierInfo.CREATOR at exactly this
    // point in the sequence.
    selectedPortCarrier.writeToParcel(parcel, 0)
    parcel.writeString(accountNumber)
    parcel.writeString(pinNumber)
    parcel.writeString(portinZipcode)
  }

  class PortNumberInfoCreator : Parcelable.Creator<PortNumberInfo> {
    override fun createFromParcel(`in`: Parcel): PortNumberInfo {
      // Reads the fields in write order. The non-null assertions rely on writeToParcel writing
      // only non-null Strings.
      return PortNumberInfo(
        `in`.readString()!!, PortCarrierInfo.CREATOR.createFromParcel(`in`),
        `in`.readString()!!,
        `in`.readString()!!, `in`.readString()!!
      )
    }

    override fun newArray(size: Int): Array<PortNumberInfo?> {
      return arrayOfNulls(size)
    }
  }

  companion object {

    @JvmField
    val CREATOR = PortNumberInfoCreator()
  }
}
