/*
 * Holds a saved payment method in the form the app displays it, and carries it across Android
 * Parcels. writeToParcel writes the thirteen fields in constructor order, and CREATOR reads them
 * back in that same order. Both sides must change together whenever a field is added or moved.
 */
package com.mirodor.flagship.payment.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A saved payment method as the app shows it; PaymentAdapter maps it to and from VisiblePaymentMethodDTO.
 */
data class VisiblePaymentMethod(
    val kind: String,
    val token: String,
    val isDefault: Boolean,
    val resourceId: Int,
    val lastFour: String,
    val cardType: String,
    val cardHolderName: String,
    val expirationDate: String,
    val expired: Boolean,
    val email: String,
    val sourceDescription: String,
    val username: String,
    val userId: String
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The sequence here must match the reads in createFromParcel exactly. A field out of place
     * shifts every value after it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(kind)
        dest.writeString(token)
        // Parcel has no plain boolean write here, so the flag is stored as 1 or 0 and read back as
        // != 0.
        dest.writeInt(if (isDefault) 1 else 0)
        dest.writeInt(resourceId)
        dest.writeString(lastFour)
        dest.writeString(cardType)
        dest.writeString(cardHolderName)
        dest.writeString(expirationDate)
        dest.writeInt(if (expired) 1 else 0)
        dest.writeString(email)
        dest.writeString(sourceDescription)
        dest.writeString(username)
        dest.writeString(userId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VisiblePaymentMethod> {
            // Every string field is non-null, so writeToParcel never writes a null. The !! reads
            // depend on that.
            override fun createFromParcel(p: Parcel) = VisiblePaymentMethod(
                p.readString()!!, p.readString()!!, p.readInt() != 0, p.readInt(), p.readString()!!,
                p.readString()!!, p.readString()!!, p.readString()!!, p.readInt() != 0, p.readString()!!,
                p.readString()!!, p.readString()!!, p.readString()!!
            )

            override fun newArray(size: Int): Array<VisiblePaymentMethod?> = arrayOfNulls(size)
        }
    }
}
