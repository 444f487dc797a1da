/*
 * Models one event that Moshi reads through a generated adapter and that Android components pass
 * around as a Parcelable. The Parcel constructor and writeToParcel work as a pair. All fields
 * travel as strings except eventTime and chargeAmount, which go through Java serialization.
 */
package com.mirodor.flagship.payment.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class MtxEventV2DTO(
    @Json(name = "eventtype")
    val eventType: String,
    @Json(name = "eventtime")
    val eventTime: DateTime,
    @Json(name = "amount")
    val chargeAmount: BigDecimal? = null,
    @Json(name = "eventid")
    val eventId: String?,
    @Json(name = "orderid")
    val orderId: String?,
    @Json(name = "details")
    val details: String
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them. eventType and details use
     * !!, so a parcel holding null in either slot throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readSerializable() as DateTime,
        parcel.readSerializable() as BigDecimal?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventType)
        parcel.writeSerializable(eventTime)
        parcel.writeSerializable(chargeAmount)
        parcel.writeString(eventId)
        parcel.writeString(orderId)
        parcel.writeString(details)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * newArray returns an array of the requested size, with every slot set to null.
     */
    companion object CREATOR : Parcelable.Creator<MtxEventV2DTO> {
        override fun createFromParcel(parcel: Parcel): MtxEventV2DTO {
            return MtxEventV2DTO(parcel)
        }

        override fun newArray(size: Int): Array<MtxEventV2DTO?> {
            return arrayOfNulls(size)
        }
    }
}
