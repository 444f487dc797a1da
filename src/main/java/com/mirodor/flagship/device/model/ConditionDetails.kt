/*
 * Holds a condition's header and description text, its list of actions and two flags. It is read
 * from JSON through Moshi, with defaults for missing keys, and passed between Android components
 * as a Parcelable. writeToParcel and CREATOR must write and read the same fields in the same
 * order: the action count, each action, the header text, the two flags as ints, then the
 * description.
 */
package com.mirodor.flagship.device.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConditionDetails(
    @Json(name = "actions")
    val actions: List<Actions> = emptyList(),
    @Json(name = "conditionHeaderText")
    val conditionHeaderText: String? = "",
    @Json(name = "offerAccepted")
    val offerAccepted: Boolean = false,
    @Json(name = "insurance")
    val insurance: Boolean = false,
    @Json(name = "conditionDescription")
    val conditionDescription: String? = "",
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The count tells createFromParcel how many Actions to read back; an empty list writes
            // 0 and reads back as an empty list.
            writeInt(actions.size)
            actions.forEach { it.writeToParcel(parcel, 0) }
            writeString(conditionHeaderText)
            writeInt(if (offerAccepted) 1 else 0)
            writeInt(if (insurance) 1 else 0)
            writeString(conditionDescription)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConditionDetails> = object :
            Parcelable.Creator<ConditionDetails> {
            override fun createFromParcel(parcel: Parcel): ConditionDetails {
                val actionsSize = parcel.readInt()
                val actions = ArrayList<Actions>(actionsSize).also {
                    for (index in 0 until actionsSize) {
                        val action = Actions.CREATOR.createFromParcel(parcel)
                        it.add(action)
                    }
                }
                // Arguments are read in the order they were written, and any nonzero int reads as
                // true, matching the 1 or 0 written for each flag.
                return ConditionDetails(
                    actions,
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString())
            }

            override fun newArray(size: Int): Array<ConditionDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
