/*
 * Fills one order row with its date, type and amount, and decides whether the row can be tapped.
 * With useNewAction set, the tap target is the action map reference; otherwise it is
 * legacyActionUrl. A missing target makes the button unclickable and hides the arrow.
 */
package com.mirodor.flagship.order.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.flagship.main.ViewIds
import com.mirodor.flagship.core.model.ActionMapRef
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.setTextViewContent
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.throttleViewClicks

/** Order Item Cell */
class OrderItemViewHolder(itemView: View, private val schedulerProvider: SchedulerProvider) :
    RecyclerView.ViewHolder(itemView) {
    private val orderDate: TextView = itemView.findViewById(ViewIds.dateOrderHistory)
    private val orderAmount: TextView = itemView.findViewById(ViewIds.amountOrderHistory)
    private val orderType: TextView = itemView.findViewById(ViewIds.typeOrder)
    private val buttonView: View = itemView.findViewById<ConstraintLayout>(ViewIds.button)
    private val arrowView: View = itemView.findViewById<ImageView>(ViewIds.arrow)

    /**
     * Elements that are not order items are ignored, which leaves the row's previous content in
     * place.
     */
    fun bind(
        order: BaseOrderFragment,
        legacyListener: (String) -> Unit,
        newListener: (ActionMapRef) -> Unit
    ) {
        (order as? OrderItem)?.let { order ->
            orderDate.setTextViewContent(order.date)
            orderType.setTextViewContent(order.type)
            orderAmount.setTextViewContent(order.amount)
            // Each branch sets clickability and arrow visibility explicitly because recycled
            // holders keep the state from their previous binding.
            if (order.useNewAction) {
                order.actionRef?.let { ref ->
                    buttonView.isClickable = true
                    // The click handler is installed through throttleViewClicks with the injected
                    // scheduler provider, and it passes the captured reference to newListener.
                    buttonView.throttleViewClicks(schedulerProvider) {
                        newListener(ref)
                    }
                    arrowView.showView()
                } ?: run {
                    buttonView.isClickable = false
                    arrowView.hideView()
                }
            } else {
                order.legacyActionUrl?.let { url ->
                    buttonView.isClickable = true
                    // Works like the new-action branch, but the captured URL goes to
                    // legacyListener.
                    buttonView.throttleViewClicks(schedulerProvider) {
                        legacyListener(url)
                    }
                    arrowView.showView()
                } ?: run {
                    buttonView.isClickable = false
                    arrowView.hideView()
                }
            }
        }
    }
}
