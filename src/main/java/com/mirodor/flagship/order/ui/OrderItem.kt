/*
 * Holds one order row's date, type and amount, taken from the history item's title, description
 * and value, plus its click targets.
 */
package com.mirodor.flagship.order.ui

import com.mirodor.flagship.core.model.ActionMapRef
import com.mirodor.flagship.order.model.OrderHistoryItem

/**
 * This represents an order list item
 */
class OrderItem(item: OrderHistoryItem) : BaseOrderFragment() {

    val date = item.title
    val type = item.desc
    val amount = item.value
    val actionRef: ActionMapRef? = item.actionMap
    var legacyActionUrl: String? = null
    /**
     * Defaults to true while legacyActionUrl starts null, so rows use actionRef unless changed.
     */
    var useNewAction: Boolean = true
}
