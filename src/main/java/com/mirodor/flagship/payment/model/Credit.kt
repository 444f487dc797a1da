/*
 * Holds a credit amount and its discount text, both nullable, so they can be passed between
 * Android components through a Parcel.
 */
package com.mirodor.flagship.payment.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class Credit(
    val credits: BigDecimal?,
    val discountText: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The BigDecimal is written as a Serializable, which accepts null. createFromParcel must read
     * the fields in this same order, credits then discountText.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(credits)
        dest.writeString(discountText)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Credit> {
            override fun createFromParcel(parcel: Parcel): Credit {
                return Credit(
                    credits = parcel.readSerializable() as BigDecimal?,
                    discountText = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Credit?> {
                return arrayOfNulls(size)
            }
        }
    }
}
