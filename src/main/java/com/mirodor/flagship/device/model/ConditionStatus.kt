/*
 * Maps condition status strings to enum constants, with NONE as the fallback, and parcels a
 * constant by its Kotlin name rather than by its status string.
 */
package com.mirodor.flagship.device.model

import android.os.Parcel
import android.os.Parcelable

enum class ConditionStatus(val deviceConditionStatus: String) : Parcelable {
    CUSTOMERSTATELAPSED("customerStateLapsed"),
    CUSTOMERSTATETERMINATED("customerStateTerminated"),
    CUSTOMERSTATESUSPENDED("customerStateSuspended"),
    CUSTOMERSTATEPAUSED("customerStatePaused"),
    NONE("");

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ConditionStatus> {
        /**
         * The parcel must hold a name written by writeToParcel, because valueOf throws for a name
         * that is no constant and the !! throws on null.
         */
        override fun createFromParcel(parcel: Parcel): ConditionStatus = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<ConditionStatus?> = arrayOfNulls(size)

        /**
         * A null input and any string that matches no constant both give NONE; matching is exact
         * and case-sensitive.
         */
        fun findByStatus(status: String?): ConditionStatus = status?.let {
            values().firstOrNull {
                it.deviceConditionStatus == status
            } ?: NONE
        } ?: NONE
    }
}
