/*
 * Carries one discount row, a name and an amount, across Android Parcels. writeToParcel and
 * CREATOR must handle the two fields in the same order.
 */
package com.mirodor.flagship.payment.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 * A discount row of StatementDetails: its name and amount.
 */
@SuppressLint("ParcelCreator")
data class DiscountList(
    val name: String?,
    val value: BigDecimal?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The amount is written as a Serializable, so a null amount is written and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeSerializable(value)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<DiscountList> {
            // The reads follow the order of writeToParcel, name first and then amount. The cast to
            // BigDecimal? lets a null amount through.
            override fun createFromParcel(source: Parcel) =
                DiscountList(source.readString(), source.readSerializable() as BigDecimal?)

            override fun newArray(size: Int): Array<DiscountList?> = arrayOfNulls(size)
        }
    }
}
