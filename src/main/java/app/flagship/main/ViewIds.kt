package app.flagship.main

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val amountOrderHistory = R.id.amountOrderHistory
    const val arrow = R.id.arrow
    const val button = R.id.button
    const val dateOrderHistory = R.id.dateOrderHistory
    const val orderlist = R.id.orderlist
    const val progressIndicatorOrders = R.id.progressIndicatorOrders
    const val typeOrder = R.id.typeOrder
}
