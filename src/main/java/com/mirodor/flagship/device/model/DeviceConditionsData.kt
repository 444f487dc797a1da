/*
 * Holds the texts, an optional question list and an optional Fault, and parcels them by hand.
 * writeToParcel and CREATOR.createFromParcel must walk the fields in the same order, header, desc,
 * questions, footer, cta and fault. Nested Question and Fault objects are written inline and read
 * back through their own creators.
 */
package com.mirodor.flagship.device.model

import android.os.Parcel
import android.os.Parcelable

data class DeviceConditionsData(
        val header: String? = "",
        val desc: String? = "",
        val questions: List<Question>? = null,
        val footer: String? = "",
        val cta: String? = "",
        var fault: Fault? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(header)
        parcel.writeString(desc)
        // A presence flag comes before the count, so an empty list writes 1 then 0 and reads back
        // as an empty list, not as null.
        if (questions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(questions.size)
            // Elements carry no type tag, so the reader rebuilds each one with Question.CREATOR.
            questions.forEach { it.writeToParcel(parcel, 0) }
        }
        parcel.writeString(footer)
        parcel.writeString(cta)
        fault?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<DeviceConditionsData> {
        override fun createFromParcel(parcel: Parcel): DeviceConditionsData {
            val header = parcel.readString()
            val desc = parcel.readString()
            // Zero means questions was null; any other value means a count and that many Question
            // bodies follow.
            val questionLen: Int = parcel.readInt()
            val questions = if (questionLen == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<Question>(size).apply {
                    repeat(size) {
                        add(Question.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val footer = parcel.readString()
            val cta = parcel.readString()
            val faultLen: Int = parcel.readInt()
            // The flag keeps the reader from parsing a Fault body when only a 0 was written.
            val fault = if (faultLen == 0) {
                null
            } else {
                Fault.CREATOR.createFromParcel(parcel)
            }
            return DeviceConditionsData(header, desc, questions, footer, cta, fault)
        }

        override fun newArray(size: Int): Array<DeviceConditionsData?> = arrayOfNulls(size)
    }
}
