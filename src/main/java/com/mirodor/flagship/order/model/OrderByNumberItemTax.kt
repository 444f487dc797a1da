/*
 * Holds one tax line of an order item, a description and an amount, and writes both to a Parcel in
 * the order createFromParcel reads them.
 */
package com.mirodor.flagship.order.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

@SuppressLint("ParcelCreator")
data class OrderByNumberItemTax(
    val desc: String?,
    val value: BigDecimal?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(desc)
        // A null amount is written as a null serializable, which the reader's nullable cast turns
        // back into null.
        parcel.writeSerializable(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderByNumberItemTax> {
        override fun createFromParcel(parcel: Parcel): OrderByNumberItemTax {
            return OrderByNumberItemTax(
                desc = parcel.readString(),
                value = parcel.readSerializable() as BigDecimal?
            )
        }

        override fun newArray(size: Int): Array<OrderByNumberItemTax?> {
            return arrayOfNulls(size)
        }
    }

}
