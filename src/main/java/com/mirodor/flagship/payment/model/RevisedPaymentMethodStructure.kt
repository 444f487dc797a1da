/*
 * Carries a flag and a list of VisiblePaymentMethod across an Android Parcel. writeToParcel writes
 * the flag as an int, then the list size, then each method. The Creator reads them back in exactly
 * that order, so any new field must be written and read at the same position.
 */
package com.mirodor.flagship.payment.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class RevisedPaymentMethodStructure (
        var enableNewPaymentMethod: Boolean = false,
        val paymentMethods: List<VisiblePaymentMethod>
) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(if (enableNewPaymentMethod) 1 else 0)
                dest.writeInt(paymentMethods.size)
                // Each method writes itself with flags 0, whatever flags were passed in.
                paymentMethods.forEach { method -> method.writeToParcel(dest, 0) }
        }

        class Creator : Parcelable.Creator<RevisedPaymentMethodStructure> {
                override fun createFromParcel(parcel: Parcel): RevisedPaymentMethodStructure {
                        val enableNewPaymentMethod = parcel.readInt() != 0
                        return RevisedPaymentMethodStructure(enableNewPaymentMethod,
                                MutableList(parcel.readInt()) {
                                        VisiblePaymentMethod.CREATOR.createFromParcel(parcel) as VisiblePaymentMethod
                                }
                        )
                }

                override fun newArray(size: Int): Array<RevisedPaymentMethodStructure?> {
                        return arrayOfNulls(size)
                }
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<RevisedPaymentMethodStructure> = Creator()
        }
}
