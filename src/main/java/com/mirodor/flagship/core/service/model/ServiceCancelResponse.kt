/*
 * Parcelable holder for a cancel call's status and message. writeToParcel writes status then
 * message, and the nested creator reads them back in that same order, so the two must change
 * together.
 */
package com.mirodor.flagship.core.service.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class ServiceCancelResponse(val status: String?, val message: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "serviceCancelResponse(status=$status, message=$message)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status)
        dest.writeString(message)
    }

    class ServiceCancelResponseCreator : Parcelable.Creator<ServiceCancelResponse> {
        override fun createFromParcel(source: Parcel): ServiceCancelResponse {
            return ServiceCancelResponse(source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<ServiceCancelResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ServiceCancelResponseCreator()
    }


}
