/*
 * Parcelable holder for a due date and a termination text. The Joda DateTime is written with Java
 * serialization and cast back on read, while terminatesOn travels as a plain string. Reads follow
 * the write order.
 */
package com.mirodor.flagship.core.service.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime

@SuppressLint("ParcelCreator")
data class TerminationDateResponse(val currentDuedate: DateTime?, val terminatesOn: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "terminationDateResponse(currentDuedate=$currentDuedate, terminatesOn=$terminatesOn)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null date is written as a null serializable and read back as null, which the nullable
        // cast accepts.
        dest.writeSerializable(currentDuedate)
        dest.writeString(terminatesOn)
    }

    class TerminationDateResponseCreator : Parcelable.Creator<TerminationDateResponse> {
        override fun createFromParcel(source: Parcel): TerminationDateResponse {
            return TerminationDateResponse(source.readSerializable() as DateTime?, source.readString())
        }

        override fun newArray(size: Int): Array<TerminationDateResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static field so Android can find it by the name CREATOR when rebuilding
         * instances.
         */
        @JvmField
        val CREATOR = TerminationDateResponseCreator()
    }


}
