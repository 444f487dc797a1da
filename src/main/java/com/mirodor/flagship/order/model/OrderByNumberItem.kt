/*
 * Holds one line item of an order, covering product, payment, tax and display fields, and writes
 * it to a Parcel by hand for OrderByNumber. Nullable Int and Boolean values carry a presence flag,
 * the enum travels as its constant name, and the tax list is count-prefixed with each
 * OrderByNumberItemTax written inline. createFromParcel reads every value in the same order, so
 * writer and reader must change together or every later field shifts.
 */
package com.mirodor.flagship.order.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

@SuppressLint("ParcelCreator")
data class OrderByNumberItem(
        val lastFour: String?,
        val productMethod: String?,
        val email: String?,
        val userName: String?,
        val refunded: Boolean?,
        val sku: String?,
        val productFamily: OrderItemType,
        val productModel: String?,
        val productMake: String?,
        val quantity: Int?,
        val serialNumber: String?,
        val tax: BigDecimal?,
        val taxList: List<OrderByNumberItemTax>,
        val noticeText: String?,
        val oneTimeTotal: BigDecimal?,
        val productName: String?,
        val productSize: String?,
        val image: String?,
        val colorCode: String?,
        val productColor: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lastFour)
        parcel.writeString(productMethod)
        parcel.writeString(email)
        parcel.writeString(userName)
        // A nullable Boolean uses a presence flag, so null writes only 0, true writes 1 then 1,
        // and false writes 1 then 0; a present false therefore stays distinct from null.
        refunded?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(sku)
        // The enum goes out as its constant name and is read back with valueOf, so the name must
        // match an OrderItemType constant when read, otherwise IllegalArgumentException is thrown.
        parcel.writeString(productFamily.name)
        parcel.writeString(productModel)
        parcel.writeString(productMake)
        // This uses the same presence scheme as refunded, so a quantity of 3 writes 1 then 3, and
        // null writes only 0.
        quantity?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(serialNumber)
        parcel.writeSerializable(tax)
        // The tax list is count-prefixed like the order's item list, and each entry writes itself
        // inline.
        parcel.writeInt(taxList.size)
        taxList.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(noticeText)
        parcel.writeSerializable(oneTimeTotal)
        parcel.writeString(productName)
        parcel.writeString(productSize)
        parcel.writeString(image)
        parcel.writeString(colorCode)
        parcel.writeString(productColor)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderByNumberItem> {
        override fun createFromParcel(parcel: Parcel): OrderByNumberItem {
            val lastFour = parcel.readString()
            val productMethod = parcel.readString()
            val email = parcel.readString()
            val userName = parcel.readString()
            val hasRefundedValue = parcel.readInt()
            // The second int is read only when the flag is non-zero, mirroring the writer; reading
            // it unconditionally would shift every later read by one int.
            val refunded = if (hasRefundedValue == 0) null else (parcel.readInt() != 0)
            val sku = parcel.readString()
            val productFamily = OrderItemType.valueOf(parcel.readString()!!)
            val productModel = parcel.readString()
            val productMake = parcel.readString()
            val hasQuantityValue = parcel.readInt()
            val quantity = if (hasQuantityValue == 0) null else parcel.readInt()
            val serialNumber = parcel.readString()
            // tax and oneTimeTotal may be null; a null written by writeSerializable comes back as
            // null, which the nullable cast accepts.
            val tax = parcel.readSerializable() as BigDecimal?
            val taxList = mutableListOf<OrderByNumberItemTax>()
            repeat(parcel.readInt()) {
                taxList.add(OrderByNumberItemTax.createFromParcel(parcel))
            }
            val noticeText = parcel.readString()
            val oneTimeTotal = parcel.readSerializable() as BigDecimal?
            val productName = parcel.readString()
            val productSize = parcel.readString()
            val image = parcel.readString()
            val colorCode = parcel.readString()
            val productColor = parcel.readString()

            return OrderByNumberItem(
                    lastFour = lastFour,
                    productMethod = productMethod,
                    email = email,
                    userName = userName,
                    refunded = refunded,
                    sku = sku,
                    productFamily = productFamily,
                    productModel = productModel,
                    productMake = productMake,
                    quantity = quantity,
                    serialNumber = serialNumber,
                    tax = tax,
                    taxList = taxList,
                    noticeText = noticeText,
                    oneTimeTotal = oneTimeTotal,
                    productName = productName,
                    productSize = productSize,
                    image = image,
                    colorCode = colorCode,
                    productColor = productColor
            )
        }

        override fun newArray(size: Int): Array<OrderByNumberItem?> {
            return arrayOfNulls(size)
        }

    }

}
