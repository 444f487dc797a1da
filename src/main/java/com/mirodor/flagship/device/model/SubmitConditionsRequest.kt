/*
 * Wraps an optional list of QuestionRequest for JSON submission and for Parcel transport.
 * writeToParcel and createFromParcel share one layout: a presence flag, then the size, then each
 * question in list order, so both sides must change together.
 */
package com.mirodor.flagship.device.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SubmitConditionsRequest(
    @Json(name = "questions") val questions: List<QuestionRequest>? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1 or 0 keeps a null list distinct from an empty one across the round trip.
        if (questions != null) {
            parcel.writeInt(1)
            parcel.writeInt(questions.size)
            for (question in questions) {
                question.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubmitConditionsRequest> =
            SubmitConditionsRequestCreator()
    }

    class SubmitConditionsRequestCreator : Parcelable.Creator<SubmitConditionsRequest> {
        override fun createFromParcel(parcel: Parcel): SubmitConditionsRequest {
            val list = if (parcel.readInt() != 0) {
                val length = parcel.readInt()
                val result = MutableList<QuestionRequest?>(length) {
                    QuestionRequest.CREATOR.createFromParcel(parcel)
                }
                // The initializer filled every slot, so the list holds no nulls despite its
                // declared element type.
                result as MutableList<QuestionRequest>
            } else {
                null
            }
            return SubmitConditionsRequest(list)
        }

        override fun newArray(size: Int): Array<SubmitConditionsRequest?> {
            return arrayOfNulls(size)
        }
    }
}
