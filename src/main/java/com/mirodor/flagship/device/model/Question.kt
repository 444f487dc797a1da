/*
 * Holds one question, with optional answers, and turns it into an Android Parcel and back.
 * writeToParcel and QuestionCreator.createFromParcel must handle the fields in the same order. The
 * four strings go first. Then come the nullable Boolean and the nullable Answers, each written
 * behind an int presence flag.
 */
package com.mirodor.flagship.device.model

import android.os.Parcel
import android.os.Parcelable

 data class Question (
    var id: String? = null,
    val type: String? = null,
    val image: String? = null,
    val text: String? = null,
    val unique: Boolean? = false,
    val answers: Answers? = null
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Question> = QuestionCreator()
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.type)
        parcel.writeString(this.image)
        parcel.writeString(this.text)
        // A presence flag followed by 1 or 0 keeps null, false and true distinct after the round
        // trip: false writes 1,0, true writes 1,1 and null writes only 0.
        this.unique?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        this.answers?.let {
            parcel.writeInt(1)
            // Answers is written inline after its flag, and createFromParcel rebuilds it through
            // Answers.CREATOR only when that flag is non-zero.
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    class QuestionCreator : Parcelable.Creator<Question> {

        override fun createFromParcel(source: Parcel): Question {
            source.let {
                val id = it.readString()
                val type = it.readString()
                val image = it.readString()
                val text = it.readString()
                // The reads mirror writeToParcel exactly: reading one field out of order would
                // shift every field after it.
                val unique = if (it.readInt() != 0) { it.readInt() != 0 } else null
                val answers = if (it.readInt() != 0) { Answers.CREATOR.createFromParcel(it)} else null

                return Question(
                    id = id,
                    type = type,
                    image = image,
                    text = text,
                    unique = unique,
                    answers = answers
                )
            }
        }

        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }
}
