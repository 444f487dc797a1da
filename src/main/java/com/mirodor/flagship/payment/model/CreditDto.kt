/*
 * Mirrors Credit's two nullable fields and its Parcel layout, and is marked for Moshi so that
 * CreditDtoJsonAdapter reads and writes it as JSON.
 */
package com.mirodor.flagship.payment.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class CreditDto(
    val credits: BigDecimal?,
    val discountText: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(credits)
        dest.writeString(discountText)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreditDto> {
            // Fields are read back in the order writeToParcel wrote them, and the nullable cast
            // lets a null credits value through.
            override fun createFromParcel(parcel: Parcel): CreditDto {
                return CreditDto(
                    credits = parcel.readSerializable() as BigDecimal?,
                    discountText = parcel.readString()
                )
            }

            // Returns an array of nulls for the caller to fill.
            override fun newArray(size: Int): Array<CreditDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
