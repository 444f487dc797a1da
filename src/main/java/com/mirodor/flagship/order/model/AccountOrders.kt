/*
 * Carries an account's orders plus shipping address, status and name across Android Parcels.
 * writeToParcel writes the order count, then each order's own fields, then the four strings. The
 * nested AccountOrdersCreator reads them back in exactly that sequence, using
 * AccountOrdersOrder.CREATOR for each order.
 */
package com.mirodor.flagship.order.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class AccountOrders(
  val orders: List<AccountOrdersOrder>,
  private val shippingAddressLine1: String,
  private val shippingAddressLine2: String,
  private val status: String,
  private val name: String
) : Parcelable {

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The count prefix tells createFromParcel how many nested orders to read, so an empty list
    // writes 0 and reads back as an empty list.
    dest.writeInt(orders.size)
    orders.forEach {
      it.writeToParcel(dest, 0)
    }
    dest.writeString(shippingAddressLine1)
    dest.writeString(shippingAddressLine2)
    dest.writeString(status)
    dest.writeString(name)
  }

  override fun describeContents() = 0

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<AccountOrders> = AccountOrdersCreator()
  }

  class AccountOrdersCreator : Parcelable.Creator<AccountOrders> {

    override fun createFromParcel(dest: Parcel): AccountOrders {

      val orders: MutableList<AccountOrdersOrder> = mutableListOf()

      repeat(dest.readInt()) {
        orders.add(AccountOrdersOrder.CREATOR.createFromParcel(dest))
      }

      // Each readString()!! throws if the parcel holds null at that position.
      return AccountOrders(
          orders = orders,
          shippingAddressLine1 = dest.readString()!!,
          shippingAddressLine2 = dest.readString()!!,
          status = dest.readString()!!,
          name = dest.readString()!!
      )
    }

    override fun newArray(size: Int) = arrayOfNulls<AccountOrders>(size)
  }
}
