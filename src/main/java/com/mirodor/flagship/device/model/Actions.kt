/*
 * Moshi model of a single action with three optional strings, also Parcelable so it can go into a
 * Bundle. Its writer and CREATOR must use the same field order for a round trip to work.
 */
package com.mirodor.flagship.device.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Actions(
    @Json(name = "action") val action: String? = "",
    @Json(name = "url") val url: String? = "",
    @Json(name = "dest") val dest: String? = ""
) : Parcelable {

    /**
     * Zero tells Android the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes action, url, dest in this order, and createFromParcel reads them in the same order,
     * so adding or reordering a field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeString(url)
        // The parameter is also named dest, so this. is what selects the property.
        dest.writeString(this.dest)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<Actions> = object : Parcelable.Creator<Actions> {
            override fun createFromParcel(parcel: Parcel): Actions =
                Actions(
                    action = parcel.readString(),
                    url = parcel.readString(),
                    dest = parcel.readString()
                )

            override fun newArray(size: Int): Array<Actions?> =
                arrayOfNulls(size)
        }
    }
}
