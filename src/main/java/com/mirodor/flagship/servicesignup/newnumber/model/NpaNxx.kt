/*
 * Holds a pair of strings that Moshi can parse and that can travel in a Parcel. writeToParcel
 * writes npa and then nxx, and NpaNxxCreator reads them back in that same order, so both sides
 * must change together.
 */
package com.mirodor.flagship.servicesignup.newnumber.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass (generateAdapter = true)
@SuppressLint("ParcelCreator")
data class NpaNxx(
        @Json(name = "npa") val npa:String,
        @Json(name = "nxx") val nxx : String
): Parcelable{
    override fun describeContents(): Int  = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
          dest.run{
              writeString(npa)
              writeString(nxx)
          }
    }
    companion object{
      @JvmField  val CREATOR : Parcelable.Creator<NpaNxx> = NpaNxxCreator()
    }

    class NpaNxxCreator : Parcelable.Creator<NpaNxx> {
        override fun createFromParcel(source: Parcel): NpaNxx {
            // readString may yield null. The !! turns that into a NullPointerException instead of
            // building a partial object.
            return NpaNxx(
                    npa = source.readString()!!,
                    nxx = source.readString()!!
            )
        }
        override fun newArray(size: Int): Array<NpaNxx?> {
            return arrayOfNulls(size)
        }
    }
}
