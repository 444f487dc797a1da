/*
 * Event record that a Moshi-generated adapter builds from lowercase JSON keys and that Android
 * components pass between them as a hand-written Parcelable.
 */
package com.mirodor.flagship.payment.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal
import org.joda.time.DateTime

@SuppressLint("ParcelCreator")
@JsonClass(generateAdapter = true)
data class MtxEventDTO(
    @Json(name = "eventtype")
    val eventType: String,

    @Json(name = "eventtime")
    val eventTime: DateTime,

    @Json(name = "chargeamount")
    val chargeAmount: BigDecimal? = null,

    @Json(name = "eventid")
    val eventId: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in declaration order. createFromParcel must read them in this same order with
     * matching calls, or the values shift and the casts fail.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(eventType)
        writeSerializable(eventTime)
        writeSerializable(chargeAmount)
        writeString(eventId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MtxEventDTO> = Creator()
    }

    class Creator : Parcelable.Creator<MtxEventDTO> {
        override fun createFromParcel(source: Parcel): MtxEventDTO {
            // A null chargeAmount round-trips as a null serializable, which the nullable cast
            // accepts.
            return MtxEventDTO(
                source.readString() as String,
                source.readSerializable() as DateTime,
                source.readSerializable() as BigDecimal?,
                source.readString() as String
            )
        }

        override fun newArray(size: Int): Array<MtxEventDTO?> {
            return arrayOfNulls(size)
        }
    }
}
