/*
 * Parcels a list of PortCarrierInfo as a count followed by each element, and reads it back in the
 * same order through the nested creator exposed as CREATOR.
 */
package com.mirodor.flagship.servicesignup.portnumber.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class PortCarriers(
  val portCarrierInfoList: List<PortCarrierInfo>
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The count goes first so that the creator knows how many elements to read.
    parcel.writeInt(portCarrierInfoList.size)
    portCarrierInfoList.forEach { it.writeToParcel(parcel, 0) }
  }

  class PortCarriersCreator : Parcelable.Creator<PortCarriers> {
    override fun createFromParcel(`in`: Parcel): PortCarriers {
      val size = `in`.readInt()
      val operatorList = ArrayList<PortCarrierInfo>(size)

      // Runs size times and never uses the counter, so a size of zero yields an empty list.
      for (i in size downTo 1) {
        operatorList.add(PortCarrierInfo.CREATOR.createFromParcel(`in`))
      }

      return PortCarriers(operatorList)
    }

    override fun newArray(size: Int): Array<PortCarriers?> {
      return arrayOfNulls(size)
    }
  }

  companion object {

    @JvmField
    val CREATOR = PortCarriersCreator()
  }
}
