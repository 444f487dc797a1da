/*
 * Parcelable holder for an undo-cancel status and message. Both strings are written status first
 * and read back in that order by the nested creator, which Android finds through the static
 * CREATOR field.
 */
package com.mirodor.flagship.core.service.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class UndoServiceCancelResponse(val status: String?, val message: String?) : Parcelable {
    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "undoServiceCancelResponse(status=$status, message=$message)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status)
        dest.writeString(message)
    }

    class UndoServiceCancelResponseCreator : Parcelable.Creator<UndoServiceCancelResponse> {
        override fun createFromParcel(source: Parcel): UndoServiceCancelResponse {
            return UndoServiceCancelResponse(source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<UndoServiceCancelResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = UndoServiceCancelResponseCreator()
    }
}
