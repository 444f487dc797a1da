/*
 * Holds one tax, fee or other charge line and parcels it so StatementDetails can embed it inline.
 * The nullable type is written as a presence flag plus the enum constant's name. The reader must
 * follow the same order: flag, optional name, description, amount.
 */
package com.mirodor.flagship.payment.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

@SuppressLint("ParcelCreator")
data class TaxItem(
    val type: TaxType?,
    val description: String?,
    val amount: BigDecimal?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            if (type != null) {
                writeInt(1)
                writeString(type.name)
            } else {
                writeInt(0)
            }
            writeString(description)
            writeSerializable(amount)
        }
    }

    enum class TaxType {
        TAX,
        FEE,
        OTHER
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<TaxItem> {
            // valueOf throws IllegalArgumentException if the parcelled name matches no TaxType
            // constant. FEE is written as 1 then FEE, and null as 0 with no string.
            override fun createFromParcel(source: Parcel) = with(source) {
                TaxItem(
                    if (readInt() == 0) null else TaxType.valueOf(readString()),
                    readString(),
                    readSerializable() as BigDecimal?
                )
            }
            override fun newArray(size: Int): Array<TaxItem?> = arrayOfNulls(size)
        }
    }
}
