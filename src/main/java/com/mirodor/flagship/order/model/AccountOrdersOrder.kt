/*
 * Makes one order parcelable so AccountOrders can write it inline within its own parcel. Strings
 * go through writeString, while the two nullable Joda dates and the two BigDecimal amounts go
 * through Java serialization. createFromParcel reads the nine values back in the same order, so
 * any change to one sequence must be mirrored in the other.
 */
package com.mirodor.flagship.order.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal

import org.joda.time.LocalDate

@SuppressLint("ParcelCreator")
data class AccountOrdersOrder(
  private val productType: String,
  val purchaseType: String,
  var orderDate: LocalDate?,
  private val effectiveDate: LocalDate?,
  private val status: String,
  val orderTotal: BigDecimal,
  private val type: String,
  val taxAmount: BigDecimal,
  val orderNumber: String
) : Parcelable {

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(productType)
    dest.writeString(purchaseType)
    // Serialization writes a null marker, so a missing orderDate or effectiveDate comes back as
    // null.
    dest.writeSerializable(orderDate)
    dest.writeSerializable(effectiveDate)
    dest.writeString(status)
    dest.writeSerializable(orderTotal)
    dest.writeString(type)
    dest.writeSerializable(taxAmount)
    dest.writeString(orderNumber)
  }

  override fun describeContents() = 0

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<AccountOrdersOrder> = AccountOrdersOrderCreator()
  }

  class AccountOrdersOrderCreator : Parcelable.Creator<AccountOrdersOrder> {

    /**
     * The amounts are cast to non-null BigDecimal, so a null amount read here throws, as does any
     * null string read through !!.
     */
    override fun createFromParcel(dest: Parcel) = AccountOrdersOrder(
        productType = dest.readString()!!,
        purchaseType = dest.readString()!!,
        orderDate = dest.readSerializable() as LocalDate?,
        effectiveDate = dest.readSerializable() as LocalDate?,
        status = dest.readString()!!,
        orderTotal = dest.readSerializable() as BigDecimal,
        type = dest.readString()!!,
        taxAmount = dest.readSerializable() as BigDecimal,
        orderNumber = dest.readString()!!
    )

    override fun newArray(size: Int) = arrayOfNulls<AccountOrdersOrder>(size)
  }
}
