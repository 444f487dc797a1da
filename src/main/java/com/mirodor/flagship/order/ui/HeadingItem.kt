package com.mirodor.flagship.order.ui

import com.mirodor.flagship.order.model.OrderHistoryItem

/**
 * This represents the heading component of an order list item
 */
class HeadingItem(item: OrderHistoryItem) : BaseOrderFragment() {

    /**
     * Heading text comes from the item's title.
     */
    val title = item.title
}
