/*
 * Describes the order history screen's states: loading, an error carrying a general error, and
 * loaded data.
 */
package com.mirodor.flagship.order.ui

import android.annotation.SuppressLint
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.order.model.OrderHistory
import java.util.Locale

sealed class OrderHistoryUiModel : MessageState() {
    object Loading : OrderHistoryUiModel()
    data class Error(val error: GeneralError = GeneralError()) : OrderHistoryUiModel()

    @SuppressLint("DefaultLocale")
    class Loaded(val orderHistory: OrderHistory) : OrderHistoryUiModel() {

        val items: MutableList<BaseOrderFragment> = mutableListOf()

        init {
            // Element types are matched case-insensitively, so "Item" and "HEADING" both match. A
            // null item list, a null type or any other type adds nothing. For the types Item,
            // heading, promo and null, the list becomes one order row followed by one heading.
            orderHistory.items?.forEach { item ->
                item.type?.toLowerCase(Locale.ROOT)?.let { type ->
                    when (type) {
                        "item" -> items.add(OrderItem(item))
                        "heading" -> items.add(HeadingItem(item))
                        else -> {
                        }
                    }
                }
            }
        }
    }
}
