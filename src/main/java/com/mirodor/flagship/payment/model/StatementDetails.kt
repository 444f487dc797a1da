/*
 * Carries one statement's prices, tax items and discounts between Android components by flattening
 * itself into a Parcel. The write and read methods form a pair: createFromParcel consumes exactly
 * the sequence writeToParcel produced. Any field that is added, removed or reordered in one must
 * be changed the same way in the other. Nested tax items and discounts are written by their own
 * writeToParcel and rebuilt by their own CREATOR, so their formats sit inline in this one.
 */
package com.mirodor.flagship.payment.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

@SuppressLint("ParcelCreator")
data class StatementDetails(
    val type: String,
    val grossPrice: BigDecimal,
    val discountPrice: BigDecimal,
    val totalTaxAndFeeAmount: BigDecimal,
    val totalRevenueAmount: BigDecimal,
    val insInsuranceAmount: BigDecimal,
    val insServiceContractAmount: BigDecimal,
    val noticeText: String?,
    val taxItemList: List<TaxItem>?,
    val totalMembersInGroup: BigDecimal?,
    val discountList: List<DiscountList>?
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Amounts go through writeSerializable because Parcel has no BigDecimal writer. Nested items
     * receive flags 0 rather than the caller's flags.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(type)
            writeSerializable(grossPrice)
            writeSerializable(discountPrice)
            writeSerializable(totalTaxAndFeeAmount)
            writeSerializable(totalRevenueAmount)
            writeSerializable(insInsuranceAmount)
            writeSerializable(insServiceContractAmount)
            writeString(noticeText)
            // A nullable list is written as a presence flag, then its size, then each item. Two
            // items write 1, 2 and then the items; null writes only 0. An empty list writes 1, 0,
            // so it reads back as empty, not null.
            if (taxItemList != null) {
                writeInt(1)
                writeInt(taxItemList.size)
                taxItemList.forEach {
                    it.writeToParcel(dest, 0)
                }
            } else {
                writeInt(0)
            }
            // This amount sits between the two lists, so the reader must take it at the same
            // position. A null value round-trips as null.
            writeSerializable(totalMembersInGroup)
            if (discountList != null) {
                writeInt(1)
                writeInt(discountList.size)
                discountList.forEach {
                    it.writeToParcel(dest, 0)
                }
            } else {
                writeInt(0)
            }
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<StatementDetails> {
            override fun createFromParcel(source: Parcel) = StatementDetails(
                source.readString(),
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readString(),
                if (source.readInt() != 0) mutableListOf<TaxItem>().apply {
                    // This count decides how many TaxItem records are consumed, so a mismatch
                    // would shift every later read.
                    repeat(source.readInt()) {
                        add(TaxItem.CREATOR.createFromParcel(source))
                    }
                } else {
                    null
                },
                source.readSerializable() as BigDecimal?,
                if (source.readInt() != 0) mutableListOf<DiscountList>().apply {
                    repeat(source.readInt()) {
                        add(DiscountList.CREATOR.createFromParcel(source))
                    }
                } else {
                    null
                }
            )

            override fun newArray(size: Int): Array<StatementDetails?> = arrayOfNulls(size)
        }
    }
}
