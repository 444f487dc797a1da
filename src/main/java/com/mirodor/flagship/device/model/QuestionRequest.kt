/*
 * Carries one question id and its chosen answer id, mapped to JSON by Moshi and passed between
 * Android components as a Parcelable through the hand-written CREATOR.
 */
package com.mirodor.flagship.device.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class QuestionRequest(
    @Json(name = "id") val questionId: String? = "",
    @Json(name = "answerId") var answerId: String? = ""
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionId)
        parcel.writeString(answerId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionRequest> = QuestionRequestCreator()
    }

    class QuestionRequestCreator : Parcelable.Creator<QuestionRequest> {
        /**
         * Reads the two strings in the same order that writeToParcel wrote them; swapping either
         * side would exchange the question id and the answer id.
         */
        override fun createFromParcel(parcel: Parcel) =
            QuestionRequest(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<QuestionRequest?> {
            return arrayOfNulls(size)
        }

    }
}
