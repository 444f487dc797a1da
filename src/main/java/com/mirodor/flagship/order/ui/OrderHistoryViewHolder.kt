/*
 * Shows one order-history row: the four text views and the button layout are looked up once when
 * the holder is created, and each bind call copies an order's display strings into them and
 * attaches a throttled click to the button.
 */
package com.mirodor.flagship.order.ui

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.resources.ViewIds
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.throttleViewClicks

class OrderHistoryViewHolder(
        itemView: View, private val schedulerProvider: SchedulerProvider
) : RecyclerView.ViewHolder(itemView) {
    private val orderDateView: TextView = itemView.findViewById(ViewIds.dateOrderHistory)
    private val orderAmountView: TextView = itemView.findViewById(ViewIds.amountOrderHistory)
    private val orderTypeView: TextView = itemView.findViewById(ViewIds.typeOrder)
    private val orderDetailView: TextView = itemView.findViewById(ViewIds.detailsOrder)
    private val buttonLayout: ConstraintLayout = itemView.findViewById(ViewIds.button)

    fun bind(order: OrderUiModel.OrderItem, listener: (String) -> Unit) {
        orderDateView.text = order.date
        orderAmountView.text = order.total
        orderTypeView.text = order.orderTitle
        orderDetailView.text = order.detail
        // Clicks reach the listener through the throttle helper with the injected schedulers, and
        // the listener receives the number from the wrapped order, not from any text shown in the
        // row.
        buttonLayout.throttleViewClicks(schedulerProvider) {
            listener(order.order.orderNumber)
        }
    }
}
