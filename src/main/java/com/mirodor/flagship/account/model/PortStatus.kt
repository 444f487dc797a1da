/*
 * Carries a port's status, remark, retry info, phone number and cold-SIM flag, and lets Android
 * pass it between components as a Parcelable. writeToParcel writes the fields in declaration order
 * and CREATOR reads them back in that same order, so both must change together.
 */
package com.mirodor.flagship.account.model

import android.os.Parcel
import android.os.Parcelable

public data class PortStatus(
        val statusType: PortStatusType,
        val remarkType: PortRemarkType = PortRemarkType.PORT_COMPLETED,
        val remarkMessage: String = "",
        val retryInfo: AccountAdapters.PortRetryInfo = AccountAdapters.PortRetryInfo(RetryInfo(), RetryInfo()),
        val phoneNumber: String? = "",
        var isColdSimUser: Boolean = false) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(statusType.name)
        dest.writeString(remarkType.name)
        dest.writeString(remarkMessage)
        // The retry info writes itself inline, so its bytes sit between the remark message and the
        // phone number.
        retryInfo.writeToParcel(dest, 0)
        dest.writeString(phoneNumber)
        dest.writeInt(if (isColdSimUser) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PortStatus> = object : Parcelable.Creator<PortStatus> {

            override fun createFromParcel(source: Parcel): PortStatus {
                // valueOf throws on a name with no matching constant and each !! throws on a null
                // string; only phoneNumber is read without one.
                return PortStatus(PortStatusType.valueOf(source.readString()!!),
                        PortRemarkType.valueOf(source.readString()!!),
                        source.readString()!!,
                        (AccountAdapters.PortRetryInfo::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(source) as AccountAdapters.PortRetryInfo,
                        source.readString(),
                        source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<PortStatus?> {
                return arrayOfNulls(size)
            }
        }
    }

}
