/*
 * Holds a postal address as an immutable value that Android can pass between components through a
 * Parcel. writeToParcel writes the seven strings and then the PO-box flag, and Creator reads them
 * back in exactly that order, so any field added, removed or reordered must change in both places
 * together.
 */
package com.mirodor.flagship.account.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class AddressDetails(
    val streetLine1: String,
    val streetLine2: String = "",
    val city: String,
    val state: String,
    val zip: String,
    val postalCode: String = "",
    val countryCode: String = "US",
    val isPOBox: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(streetLine1)
        dest.writeString(streetLine2)
        dest.writeString(city)
        dest.writeString(state)
        dest.writeString(zip)
        dest.writeString(postalCode)
        dest.writeString(countryCode)
        // The flag travels as an int: true becomes 1, false becomes 0, and Creator treats any
        // non-zero value as true.
        dest.writeInt(if (isPOBox) 1 else 0)
    }

    /**
     * Each readString is asserted non-null.
     */
    class Creator : Parcelable.Creator<AddressDetails> {
        override fun createFromParcel(source: Parcel): AddressDetails =
            AddressDetails(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt() != 0
            )

        override fun newArray(size: Int): Array<AddressDetails?> =
            arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposes CREATOR as a static field under that exact name, which is where Android's
         * Parcelable machinery looks for the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AddressDetails> = Creator()
    }
}
