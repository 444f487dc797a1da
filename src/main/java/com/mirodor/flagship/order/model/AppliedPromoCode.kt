/*
 * Holds one applied promotion's display and redemption fields, all nullable. Moshi turns it into
 * JSON through a generated adapter, and it is written into and read back from Android Parcels by
 * hand. writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same
 * order, because a Parcel stores bare values with no names.
 */
package com.mirodor.flagship.order.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class AppliedPromoCode(
    val imageUrl: String?,
    val promoName: String?,
    val promotionalSubName: String?,
    val redemptionCode: String?,
    val promotionRedemptionLink: String?,
    val promoCode: String?,
    val isPortingRequire: Boolean?,
    val isValid: Boolean?,
    val type: String?,
    val chargeAmount: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageUrl)
        dest.writeString(promoName)
        dest.writeString(promotionalSubName)
        dest.writeString(redemptionCode)
        dest.writeString(promotionRedemptionLink)
        dest.writeString(promoCode)
        // A nullable Boolean is written as a presence int and then the value: true gives 1,1,
        // false gives 1,0 and null gives a single 0.
        if (isPortingRequire != null) {
            dest.writeInt(1)
            dest.writeInt(if (isPortingRequire) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        if (isValid != null) {
            dest.writeInt(1)
            dest.writeInt(if (isValid) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(type)
        dest.writeString(chargeAmount)
    }

    /**
     * This companion is the CREATOR that Android uses to rebuild instances. newArray returns an
     * array of nulls for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<AppliedPromoCode> {
        override fun newArray(size: Int): Array<AppliedPromoCode?> = arrayOfNulls(size)

        /**
         * The arguments read the Parcel in the order writeToParcel wrote it, and each Boolean
         * reads its second int only if the presence int was nonzero. Adding or reordering a field
         * means changing both methods together.
         */
        override fun createFromParcel(source: Parcel): AppliedPromoCode {
            return AppliedPromoCode(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readInt() != 0 else null,
                if (source.readInt() != 0) source.readInt() != 0 else null,
                source.readString(),
                source.readString()
            )
        }
    }
}
