/*
 * Groups FAQ questions under a topic id, mapped from the JSON keys "id" and "content". In Parcel
 * form it is the name, then a count, then each question in FaqQuestion's own two-string layout,
 * and createFromParcel reads these back in the same order.
 */
package com.mirodor.flagship.care.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@SuppressLint("ParcelCreator")
@JsonClass(generateAdapter = true)
data class FaqTopic(
    @Json(name = "id") val name: String,
    @Json(name = "content") val questions: List<FaqQuestion>) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // The count tells createFromParcel how many questions to rebuild; for example, 2 means two
        // question/answer string pairs follow.
        dest.writeInt(questions.size)
        questions.forEach { question ->
            question.writeToParcel(dest, 0)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FaqTopic> {
        override fun createFromParcel(source: Parcel): FaqTopic {
            val name = source.readString()!!
            val size = source.readInt()
            val questions = ArrayList<FaqQuestion>(size)
            for (i in 0 until size) {
                questions.add(FaqQuestion.CREATOR.createFromParcel(source))
            }
            return FaqTopic(name, questions)
        }

        override fun newArray(size: Int): Array<FaqTopic?> {
            return arrayOfNulls(size)
        }
    }
}
