/*
 * Holds an account's order data, read from JSON by a Moshi-generated adapter, and sorts its orders
 * into primary, secondary and return-device roles on demand. The first read of any of the three
 * role properties runs resolveOrders, and the result stays in the properties' backing fields.
 * Orders are ranked by the create date of their first handset item, and those dates are compared
 * as plain strings.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountOrder(
    val contact: Contact,
    val orders: MutableList<Order>,
    val trackInfo: MutableList<TrackInfo>,
    val shippingAddress: ShippingAddress,
    val billingAddress: BillingAddress,
    val phone: String?,
    val mdn: String?,
    val ratingSystem: String?,
    val refCode: String?,
    val privacyPolicy: Boolean?,
    val globalKey: String?,
    val min: String?,
    val recordType: String?,
    val fireBaseId: String?,
    val id: String?,
    val status: String,
    val swrveId: String?,
    val serviceSharingType: String,
    val guid: String,
    val matrixxId: String,
    val name: String,
    val customerNumber: String,
    val activationStatus: String?,
    val incorrectMDNRetryCounter: Int,
    val incorrectAccountRetryCounter: Int,
    val groupMembershipDetails: GrpMembershipDetail?,
    val promoContents: List<PromoContent>,
    val available: Boolean,
    val appliedListPromo: List<AppliedPromoCode>?,
    val loanForgiven: Boolean,
    val isUpgradeDeviceActive: Boolean
) {

    /**
     * Each role getter runs resolveOrders while this is false. Setting it to true before the first
     * read leaves all three roles null.
     */
    var resolved = false

    var secondaryOrder: Order? = null
        get() {
            if (!resolved) {
                resolveOrders()
            }
            return field
        }

    var primaryOrder: Order? = null
        get() {
            if (!resolved) {
                resolveOrders()
            }
            return field
        }

    var returnDeviceOrder: Order? = null
        get() {
            if (!resolved) {
                resolveOrders()
            }
            return field
        }

    private fun resolveOrders() {
        resolved = true
        // Keeps activation and equipment-purchase orders that are not BYOD and not drafts. This
        // local hides the orders property, so the next line uses this.orders to see every order.
        val orders = orders.filter { (it.type == OrderType.ACTIVATION || it.type == OrderType.EQUIPMENT_PURCHASE) && it.purchaseType != AcquisitionType.BYOD && it.status != OrderStatus.DRAFT }
        val returnOrders = this.orders.filter { it.type == OrderType.RETURN_DEVICE }
        // Roles are filled only here. With two or more device orders, all three roles are set.
        // With exactly one, only secondaryOrder is set. With none, all three stay null.
        if (orders.size > 1) {
            // Latest return order by handset create date
            val iterator = returnOrders.iterator()
            returnDeviceOrder = if (iterator.hasNext()) {
                var maxElem = iterator.next()
                if (iterator.hasNext()) {
                    // A missing handset item or date counts as "", which sorts below any non-empty
                    // date. The strict < below means a tie keeps the earlier order in the list.
                    var maxValue = maxElem.items?.firstOrNull { orderItem ->
                        orderItem.family == OrderItemType.HANDSET
                    }?.createDate ?: ""

                    do {
                        val returnOrder = iterator.next()

                        val returnOrderDate = returnOrder.items?.firstOrNull { orderItem ->
                            orderItem.family == OrderItemType.HANDSET
                        }?.createDate ?: ""

                        if (maxValue < returnOrderDate) {
                            maxElem = returnOrder
                            maxValue = returnOrderDate
                        }
                    } while (iterator.hasNext())
                }
                maxElem
            } else {
                null
            }
            // The comparator sorts newest first. For handset dates "10" and "20", the "20" order
            // becomes primary and the "10" order becomes secondary.
            val sortedOrders = orders.sortedWith(HandsetNameComparator())
            primaryOrder = sortedOrders.first()
            secondaryOrder = sortedOrders[1]
        } else if (orders.size == 1) {
            secondaryOrder = orders.first()
        }
    }

    // Orders by handset create date, newest first
    class HandsetNameComparator : Comparator<Order> {

        override fun compare(o1: Order, o2: Order): Int {
            val createDate1 = o2.items?.firstOrNull { orderItem ->
                orderItem.family == OrderItemType.HANDSET
            }?.createDate ?: ""
            val createDate2 = o1.items?.firstOrNull { orderItem ->
                orderItem.family == OrderItemType.HANDSET
            }?.createDate ?: ""
            // The arguments are swapped on purpose to give descending order. Because this is a
            // string comparison, the order is chronological only if all dates share one
            // fixed-width format.
            return createDate1.compareTo(createDate2)
        }
    }
}
