/*
 * Defines the states of the order list, loading, loaded or failed, along with the values shown for
 * each order row. Loaded turns each account order into an OrderItem and keeps only those marked
 * valid. OrderItem formats the date, the total including tax, the title and the purchase detail
 * once, at construction, using the device's default currency locale.
 */
package com.mirodor.flagship.order.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.core.util.DateFormats
import com.mirodor.flagship.order.model.AccountOrders
import com.mirodor.flagship.order.model.AccountOrdersOrder
import java.math.BigDecimal
import java.text.NumberFormat

sealed class OrderUiModel : MessageState() {
	object Loading : OrderUiModel()
	data class Error(val error: GeneralError = GeneralError()) : OrderUiModel()
	class Loaded(accountOrdersObj: AccountOrders) : OrderUiModel() {
		val orders = ArrayList<OrderItem>()

		init {
			for (order in accountOrdersObj.orders) {
				val item = OrderItem(order)
				if (item.valid) {
					orders.add(item)
				}
			}
		}
	}

	class OrderItem(orderObj: AccountOrdersOrder) {
		val order = orderObj
		val date = if (orderObj.orderDate != null) {
			DateFormats.formatLocalDateMdya(order.orderDate!!)
		} else {
			""
		}
		val total: String
		val orderTitle: String
		val detail: String
		var valid = false
			private set

		init {
			val formatter = NumberFormat.getCurrencyInstance()
			formatter.maximumFractionDigits = 2
			val decimal = order.orderTotal.add(order.taxAmount)
			var formatted = formatter.format(decimal)
			// Whole amounts are shown without cents
			if (decimal.setScale(formatter.maximumFractionDigits, formatter.roundingMode)
					.remainder(BigDecimal.ONE).signum() == 0) {
				// This is reached when the total, rounded to two places, has no fraction. For
				// example, 25.004 rounds to 25.00 and prints without cents, while 25.50 keeps
				// them. The formatter's own rounding mode is used so the check agrees with the
				// printed text.
				formatter.minimumFractionDigits = 0
				formatted = formatter.format(decimal)
			}
			total = formatted
			orderTitle = "Order #" + order.orderNumber
			detail = if (order.purchaseType.isNotEmpty()) "Detail: ${order.purchaseType}" else ""
			valid = true
		}
	}
}
