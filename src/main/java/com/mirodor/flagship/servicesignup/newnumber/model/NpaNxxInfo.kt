/*
 * Wraps a mutable list of NpaNxx for Parcel transport. It writes a count, then each item in
 * NpaNxx's own layout, and rebuilds the list by reading that many items back through
 * NpaNxx.CREATOR.
 */
package com.mirodor.flagship.servicesignup.newnumber.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class NpaNxxInfo( val npaNxxList: MutableList<NpaNxx>): Parcelable{

    override fun describeContents(): Int  = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // The size prefix tells createFromParcel how many entries follow. For an empty list
            // only 0 is written, and reading it back yields an empty list.
            writeInt(npaNxxList.size)
            npaNxxList.forEach {
                it.writeToParcel(this, 0)
            }
        }
    }
    class NpaNxxInfoCreator : Parcelable.Creator<NpaNxxInfo> {
        override fun createFromParcel(source: Parcel): NpaNxxInfo {
            val listSize = source.readInt()
            // The list is sized from the prefix before any items are read.
            val list: MutableList<NpaNxx> = ArrayList(listSize)
            repeat(listSize) {
                list.add(NpaNxx.CREATOR.createFromParcel(source))
            }
            return NpaNxxInfo(
                    npaNxxList = list
            )
        }
        override fun newArray(size: Int): Array<NpaNxxInfo?> {
            return arrayOfNulls(size)
        }
    }
    companion object{
        @JvmField  val CREATOR : Parcelable.Creator<NpaNxxInfo> = NpaNxxInfoCreator()
    }
}
