/*
 * Holds one order decoded from JSON by a Moshi-generated adapter and lets it move between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel work as a pair: the
 * reader consumes values in exactly the order the writer emits them, so any added, removed or
 * reordered field needs the same change in both. Nullable lists, enums and nested parcelables are
 * preceded by an int flag, which is 1 when the value is present and 0 when it is null.
 * handsetSummary derives display details from the item list.
 */
package com.mirodor.flagship.order.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.mirodor.flagship.account.model.PortStatus
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class Order(
    val items: List<Item>?,
    val model: String?,
    val make: String?,
    val purchaseType: AcquisitionType?,
    val shipmentTrackingUrl: String?,
    val statusCode: String?,
    val tax: BigDecimal?,
    val sapOrderNumber: String?,
    val orderNumber: String?,
    val orderDate: String?,
    val effectiveRecurringTotal: String?,
    val salesForceId: String?,
    val status: OrderStatus,
    val subType: ChangeType?,
    @Transient val portStatus: PortStatus? = null,
    val devicePaymentFailedCounter: BigDecimal?,
    val inviteCode: String?,
    val paymentFailureThreshold: BigDecimal?,
    val simShipmentTrackingNumber: String,
    val trackingReturnURL: String,
    val type: OrderType?,
    val deviceReturned: Boolean,
    val isNonceIdExpired: Boolean,
    val carrierInstructions: PortCarrierInfo,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Order> {
            override fun createFromParcel(parcel: Parcel): Order {
                // A leading 0 means the list was null; otherwise the next int is the count. For
                // two items the parcel holds 1, 2, then two Item payloads, and the loop runs from
                // 2 down to 1, reading one Item per pass.
                val items = if (parcel.readInt() != 0) {
                    parcel.readInt().let { arrayList ->
                        val localArrayList = ArrayList<Item>(arrayList)
                        for (i in arrayList downTo 1) {
                            // Item's creator is found by reflection on its static CREATOR field,
                            // and getField throws if Item exposes no public field with that name.
                            localArrayList.add((Item::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as Item)
                        }
                        localArrayList
                    }
                } else {
                    null
                }
                return Order(
                    items = items,
                    model = parcel.readString(),
                    make = parcel.readString(),
                    purchaseType = if (parcel.readInt() != 0) {
                        // The enum is stored by name, and valueOf throws IllegalArgumentException
                        // if the stored name matches no constant.
                        AcquisitionType.valueOf(parcel.readString()!!)
                    } else {
                        null
                    },
                    shipmentTrackingUrl = parcel.readString(),
                    statusCode = parcel.readString(),
                    tax = parcel.readSerializable() as BigDecimal?,
                    sapOrderNumber = parcel.readString(),
                    orderNumber = parcel.readString(),
                    orderDate = parcel.readString(),
                    effectiveRecurringTotal = parcel.readString(),
                    salesForceId = parcel.readString(),
                    status = OrderStatus.valueOf(parcel.readString()!!),
                    subType = if (parcel.readInt() != 0) {
                        ChangeType.valueOf(parcel.readString()!!)
                    } else {
                        null
                    },
                    portStatus = if (parcel.readInt() != 0) {
                        // The PortStatus payload follows its flag directly and is read by its own
                        // creator, so its layout must match PortStatus.writeToParcel.
                        PortStatus.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    devicePaymentFailedCounter = parcel.readSerializable() as BigDecimal?,
                    inviteCode = parcel.readString(),
                    paymentFailureThreshold = parcel.readSerializable() as BigDecimal?,
                    simShipmentTrackingNumber = parcel.readString()!!,
                    trackingReturnURL = parcel.readString()!!,
                    type = if (parcel.readInt() != 0) {
                        OrderType.valueOf(parcel.readString()!!)
                    } else {
                        null
                    },
                    deviceReturned = parcel.readInt() != 0,
                    isNonceIdExpired = parcel.readInt() != 0,
                    carrierInstructions = PortCarrierInfo.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Order?> {
                // Returns an array of nulls of the requested size, which the framework fills with
                // unparcelled orders.
                return arrayOfNulls(size)
            }
        }
    }

    // Details of the first handset item in the order; missing values become empty strings.
    val handsetSummary: DeviceInfo
        get() {
            // Only the first HANDSET item counts, and make is taken from the order itself rather
            // than from that item.
            val handset = items?.firstOrNull { it.family == OrderItemType.HANDSET }

            return DeviceInfo(
                name = handset?.name.orEmpty(),
                color = handset?.color.orEmpty(),
                storage = handset?.storage.orEmpty(),
                imageURL = handset?.imageUrl.orEmpty(),
                make = make.orEmpty()
            )
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            items?.let {
                writeInt(1)
                // The count goes before the items so the reader knows how many Item payloads to
                // consume.
                writeInt(it.size)
                it.forEach { item ->
                    item.writeToParcel(this, 0)
                }
            } ?: writeInt(0)
            writeString(model)
            writeString(make)

            purchaseType?.let {
                writeInt(1)
                writeString(it.name)
            } ?: writeInt(0)

            writeString(shipmentTrackingUrl)
            writeString(statusCode)
            // BigDecimal values go through Java serialization, and a null is written and read back
            // as null.
            writeSerializable(tax)
            writeString(sapOrderNumber)
            writeString(orderNumber)
            writeString(orderDate)
            writeString(effectiveRecurringTotal)
            writeString(salesForceId)
            // status is non-null, so it is written without a presence flag, unlike the optional
            // enums.
            writeString(status.name)

            subType?.let {
                writeInt(1)
                writeString(it.name)
            } ?: writeInt(0)

            portStatus?.let {
                writeInt(1)
                it.writeToParcel(this, 0)
            } ?: writeInt(0)

            writeSerializable(devicePaymentFailedCounter)
            writeString(inviteCode)
            writeSerializable(paymentFailureThreshold)
            // These two strings are non-null here and are read back with !!, so the reader expects
            // them to always be present.
            writeString(simShipmentTrackingNumber)
            writeString(trackingReturnURL)

            type?.let {
                writeInt(1)
                writeString(it.name)
            } ?: writeInt(0)

            // Each boolean takes one int, 1 for true, and any nonzero value reads back as true.
            writeInt(if (deviceReturned) 1 else 0)
            writeInt(if (isNonceIdExpired) 1 else 0)

            // carrierInstructions is non-null and has no presence flag; it is the last value
            // written, which matches the final read in createFromParcel.
            carrierInstructions.writeToParcel(this, 0)
        }
    }

    /**
     * Returns 0, so no special content flags are reported for this parcel.
     */
    override fun describeContents() = 0
}
