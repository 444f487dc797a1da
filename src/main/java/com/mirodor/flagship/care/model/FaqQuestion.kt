/*
 * Holds one FAQ question with its answer. It is read from JSON through the Moshi names "Question"
 * and "Answer", and it is written to and read from a Parcel by hand as two strings in a fixed
 * order.
 */
package com.mirodor.flagship.care.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@SuppressLint("ParcelCreator")
@JsonClass(generateAdapter = true)
data class FaqQuestion(
    @Json(name = "Question") val question: String,
    @Json(name = "Answer") val answer: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(question)
        dest.writeString(answer)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FaqQuestion> {
        override fun createFromParcel(source: Parcel): FaqQuestion {
            // Reads the two strings in the same order writeToParcel wrote them; a null string
            // makes the !! throw.
            return FaqQuestion(source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<FaqQuestion?> {
            return arrayOfNulls(size)
        }
    }
}
