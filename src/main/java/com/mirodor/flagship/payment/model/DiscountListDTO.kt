/*
 * Holds one discount as the backend sends it, a name and an optional amount. It is read from JSON
 * by DiscountListDTOJsonAdapter and passed between Android components as a Parcelable. Both fields
 * are nullable, and writeToParcel and CREATOR must handle them in the same order.
 */
package com.mirodor.flagship.payment.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * One discount of a statement's discountList, as the backend sends it.
 */
@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class DiscountListDTO(
    @Json(name = "name")
    val name: String?,
    @Json(name = "value")
    val value: BigDecimal?
) : Parcelable {
    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks up
     * when it rebuilds the object.
     */
    companion object CREATOR : Parcelable.Creator<DiscountListDTO> {
        override fun createFromParcel(parcel: Parcel): DiscountListDTO {
            // The name is read first and then the amount, mirroring writeToParcel. A null amount
            // passes through the BigDecimal? cast.
            return DiscountListDTO(parcel.readString(), parcel.readSerializable() as BigDecimal?)
        }

        override fun newArray(size: Int): Array<DiscountListDTO?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The amount goes through writeSerializable, so a null amount survives the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
        parcel.writeSerializable(this.value)
    }
}
