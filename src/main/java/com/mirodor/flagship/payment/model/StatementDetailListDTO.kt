/*
 * Carries a list of statement details and moves it through an Android Parcel: writeToParcel writes
 * the element count and then each element in list order, and CREATOR reads that count and rebuilds
 * that many elements in the same order.
 */
package com.mirodor.flagship.payment.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class StatementDetailListDTO(val statementDetailList: List<StatementDetailsDTO>) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(statementDetailList.size)
        statementDetailList.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<StatementDetailListDTO> {
        override fun createFromParcel(parcel: Parcel): StatementDetailListDTO {
            val statementDetailsDTOListSize = parcel.readInt()
            // The count-down loop reads exactly the stored count, so a count of 0 gives an empty
            // list and a count of 3 reads three elements.
            return StatementDetailListDTO(buildList(statementDetailsDTOListSize) {
                var i = statementDetailsDTOListSize
                while (i != 0) {
                    add(StatementDetailsDTO.createFromParcel(parcel))
                    --i
                }
            })
        }

        override fun newArray(size: Int): Array<StatementDetailListDTO?> = arrayOfNulls(size)
    }
}
