/*
 * Backs a RecyclerView of order items, where each row inflates the same item layout and is bound
 * with the shared click callback. Rows come only from swapData, so the list stays empty until that
 * is first called.
 */
package com.mirodor.flagship.order.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.order.ui.OrderUiModel.OrderItem
import com.yahoo.harmony.R
import timber.log.Timber

class OrderAdapter2(
	private val schedulerProvider: SchedulerProvider,
	private val listener: (String) -> Unit
) : RecyclerView.Adapter<OrderHistoryViewHolder>() {
	private val orderList = ArrayList<OrderItem>()

	override fun getItemCount() = orderList.size

	override fun onBindViewHolder(holder: OrderHistoryViewHolder, position: Int) {
		holder.bind(orderList[position], listener)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderHistoryViewHolder {
		val inflater = LayoutInflater
			.from(parent.context)
			.inflate(R.layout.item_order, parent, false)
		return OrderHistoryViewHolder(inflater, schedulerProvider)

	}

	fun swapData(orders: List<OrderItem>) {
		orderList.clear()
		orderList.addAll(orders)
		// No diff is computed, so every visible row is rebound after each swap.
		notifyDataSetChanged()
		Timber.d("[swapData] Adapter has ${orders.size} items")
	}
}
