/*
 * Holds one order fetched by its number, including its items, order date, address lines and money
 * amounts, and flattens it into an Android Parcel and back. writeToParcel writes an item count,
 * then each item inline, then the scalar fields. CREATOR.createFromParcel reads them back in
 * exactly that order, so any field added, removed or reordered must change on both sides together.
 */
package com.mirodor.flagship.order.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import org.joda.time.LocalDate

@SuppressLint("ParcelCreator")
data class OrderByNumber(
    val items: List<OrderByNumberItem>,
    val purchaseType: String,
    val orderDate: LocalDate?,
    val addressLine1: String,
    val addressLine2: String,
    val orderTotal: BigDecimal,
    var type: String,
    var taxAmount: BigDecimal,
    var orderNumber: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Items are written without per-item headers but after their count, so the reader loops
        // that many times and calls the item creator directly; two items write 2, then item one,
        // then item two.
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, 0)
        }

        parcel.writeString(purchaseType)
        parcel.writeSerializable(orderDate)
        parcel.writeString(addressLine1)
        parcel.writeString(addressLine2)
        parcel.writeSerializable(orderTotal)
        parcel.writeString(type)
        parcel.writeSerializable(taxAmount)
        parcel.writeString(orderNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderByNumber> {
        override fun createFromParcel(parcel: Parcel): OrderByNumber {
            val items = mutableListOf<OrderByNumberItem>()

            repeat(parcel.readInt()) {
                items.add(OrderByNumberItem.createFromParcel(parcel))
            }
            // Named arguments run top to bottom, which keeps the reads in write order; the
            // non-null assertions match the non-null String fields the writer stores.
            return OrderByNumber(
                items = items,
                purchaseType = parcel.readString()!!,
                orderDate = parcel.readSerializable() as LocalDate?,
                addressLine1 = parcel.readString()!!,
                addressLine2 = parcel.readString()!!,
                orderTotal = parcel.readSerializable() as BigDecimal,
                type = parcel.readString()!!,
                taxAmount = parcel.readSerializable() as BigDecimal,
                orderNumber = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OrderByNumber?> {
            return arrayOfNulls(size)
        }
    }

}
