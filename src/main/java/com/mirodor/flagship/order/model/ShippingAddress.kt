/*
 * Holds a shipping address that Moshi can map from JSON and that Android can pass in a Parcel. In
 * the Parcel, its six strings are written in declaration order and read back in that same order.
 * Only shippingStreetLineTwo may be null; the other five are non-null in both directions.
 */
package com.mirodor.flagship.order.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@SuppressLint("ParcelCreator")
@JsonClass(generateAdapter = true)
data class ShippingAddress(
    val shippingStreet: String,
    val shippingStreetLineTwo: String?,
    val zip: String,
    val state: String,
    val city: String,
    val street: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel: moving or adding one write
     * without the same change there shifts every later value into the wrong field. The flags
     * argument is ignored.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shippingStreet)
        parcel.writeString(shippingStreetLineTwo)
        parcel.writeString(zip)
        parcel.writeString(state)
        parcel.writeString(city)
        parcel.writeString(street)

    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by that name when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ShippingAddress> = object :
            Parcelable.Creator<ShippingAddress> {
            // Fields are read back in the order writeToParcel wrote them.
            override fun createFromParcel(data: Parcel) =
                ShippingAddress(
                    data.readString()!!,
                    data.readString(),
                    data.readString()!!,
                    data.readString()!!,
                    data.readString()!!,
                    data.readString()!!
                )

            // arrayOfNulls leaves every slot null, which is why the element type is nullable.
            override fun newArray(size: Int): Array<ShippingAddress?> = arrayOfNulls(size)
        }

    }

}
