/*
 * Shows a mixed list of order rows and heading rows in a RecyclerView. swapData replaces the
 * backing list and redraws everything. getItemViewType picks the row kind from each element's
 * class, and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then
 * hands the element to that holder. Order holders also receive the scheduler provider and both
 * click callbacks given at construction.
 */
package com.mirodor.flagship.order.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirodor.flagship.core.model.ActionMapRef
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.inflateLayout
import com.yahoo.harmony.R
import timber.log.Timber

/** Adapter to display an order list */
class OrderHistoryAdapter(
    private val schedulerProvider: SchedulerProvider,
    private val legacyListener: (String) -> Unit,
    private val newListener: (ActionMapRef) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list. swapData copies the caller's elements into it, so later changes
     * to the passed list do not reach the rows.
     */
    private val orders: MutableList<BaseOrderFragment> = mutableListOf()

    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_HEADING = 2
    }

    fun swapData(orders: List<BaseOrderFragment>) {
        this.orders.clear()
        this.orders.addAll(orders)
        notifyDataSetChanged()
        Timber.d("[swapData] Adapter has ${orders.size} items")
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun getItemViewType(position: Int): Int {
        // Headings get their own type. Any other element, and a position past the end, falls back
        // to the order row type.
        return when (orders.getOrNull(position)) {
            is OrderItem -> TYPE_ITEM
            is HeadingItem -> TYPE_HEADING
            else -> TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An out-of-range position yields null, and nothing is bound.
        orders.getOrNull(position)?.let { order ->
            if (holder is OrderItemViewHolder) {
                holder.bind(order, legacyListener, newListener)
            } else if (holder is OrderHeadingViewHolder) {
                holder.bind(order)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADING -> {
                val itemView: View = parent.inflateLayout(R.layout.item_naorder_heading)
                OrderHeadingViewHolder(itemView)
            }
            else -> {
                val itemView: View = parent.inflateLayout(R.layout.item_naorder)
                OrderItemViewHolder(itemView, schedulerProvider)
            }
        }
    }
}
