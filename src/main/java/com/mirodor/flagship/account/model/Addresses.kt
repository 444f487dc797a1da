/*
 * Pairs a shipping address with a service address for passing through an Android Parcel. Each half
 * is written and read by AddressDetails' own parceling, shipping first, so the order in
 * writeToParcel and createFromParcel must stay the same.
 */
package com.mirodor.flagship.account.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class Addresses(
    val shippingAddress: AddressDetails,
    val serviceAddress: AddressDetails
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        shippingAddress.writeToParcel(dest, 0)
        serviceAddress.writeToParcel(dest, 0)
    }

    class Creator : Parcelable.Creator<Addresses> {
        /**
         * Two consecutive reads from the same Parcel; the first yields the shipping address
         * because writeToParcel wrote it first.
         */
        override fun createFromParcel(source: Parcel): Addresses =
            Addresses(
                AddressDetails.CREATOR.createFromParcel(source),
                AddressDetails.CREATOR.createFromParcel(source)
            )

        override fun newArray(size: Int): Array<Addresses?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Addresses> = Creator()
    }
}
