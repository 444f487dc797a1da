/*
 * Holds one carrier's number-porting details and help text, read from JSON by a Moshi-generated
 * adapter whose keys match the property names. It is Parcelable so it can be passed between
 * Android components. writeToParcel and the CREATOR's createFromParcel use a shared positional
 * layout: they write and read the eleven strings in the same constructor order.
 */
package com.mirodor.flagship.servicesignup.portnumber.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class PortCarrierInfo(
    @Json(name = "operatorSPID")
    val operatorSPID: String? = null,

    @Json(name = "operatorName")
    val operatorName: String,

    @Json(name = "portEligibilityInd")
    val portEligibilityInd: String? = null,

    @Json(name = "numberLoc")
    val numberLoc: String? = null,

    @Json(name = "accountNumberInstructions")
    val accountNumberInstructions: String? = null,

    @Json(name = "pinNumberInstructions")
    val pinNumberInstructions: String? = null,

    @Json(name = "havingTroubleLabel")
    val havingTroubleLabel: String? = null,

    @Json(name = "havingTrouble")
    val havingTrouble: String? = null,

    @Json(name = "instructionDescriptionLabel")
    val instructionDescriptionLabel: String? = null,

    @Json(name = "supportNumberLabel")
    val supportNumberLabel: String? = null,

    @Json(name = "support")
    val support: String? = null
    ) : Parcelable {
    /**
     * Returns 0 because every field is a String, so the parcel never carries file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order here must match the reads in createFromParcel exactly, because parcels are positional.
     * Adding or reordering a property in only one place shifts every later value into the wrong
     * field. writeString accepts null, so the optional fields need no checks.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(operatorSPID)
        parcel.writeString(operatorName)
        parcel.writeString(portEligibilityInd)
        parcel.writeString(numberLoc)
        parcel.writeString(accountNumberInstructions)
        parcel.writeString(pinNumberInstructions)
        parcel.writeString(havingTroubleLabel)
        parcel.writeString(havingTrouble)
        parcel.writeString(instructionDescriptionLabel)
        parcel.writeString(supportNumberLabel)
        parcel.writeString(support)
    }

    /**
     * Kotlin exposes a companion object named CREATOR as a static field of that name, which is
     * where the Parcelable machinery looks for the creator.
     */
    companion object CREATOR : Parcelable.Creator<PortCarrierInfo> {
        /**
         * Reads are positional in constructor order. Only the second read, operatorName, is forced
         * non-null with !!, so a null there throws a NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): PortCarrierInfo {
            return PortCarrierInfo(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PortCarrierInfo?> {
            return arrayOfNulls(size)
        }
    }
}
